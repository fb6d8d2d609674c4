// Stand-in for Minecraft (not served here): SignText, four lines.
package net.minecraft;

public class class_8242 {
    private final class_2561[] messages = new class_2561[4];

    public class_8242(String... lines) {
        for (int i = 0; i < 4; i++) {
            messages[i] = class_2561.method_43470(i < lines.length ? lines[i] : "");
        }
    }

    public class_2561 method_49859(int line, boolean filtered) {
        // Ignores filtered, unlike Minecraft, which then returns the filtered line.
        return messages[line];
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        for (class_2561 message : messages) {
            builder.append(builder.length() == 0 ? "" : "|").append(message.getString());
        }
        return builder.toString();
    }
}
