// Stand-in for Minecraft (not served here): ActionResult, with PASS (field_5811) and FAIL (field_5814).
package net.minecraft;

public interface class_1269 {
    class_9859 field_5811 = new class_9859();
    class_9857 field_5814 = new class_9857();

    final class class_9859 implements class_1269 {
        @Override
        public String toString() {
            return "PASS";
        }
    }

    final class class_9857 implements class_1269 {
        @Override
        public String toString() {
            return "FAIL";
        }
    }
}
