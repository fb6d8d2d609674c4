package com.welriria;

import static org.junit.jupiter.api.Assertions.fail;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Stream;

import net.fabricmc.loader.launch.Launcher;

/**
 * Starts the stand-in server through its launcher, as the README's start command does, types
 * console lines into it and keeps every line it prints. Each start loads the mod afresh; the
 * config/ and world/ folders under the working directory stay until clean() removes them, so a
 * second start sees what the first one saved.
 */
final class TestServer implements AutoCloseable {
    private final PipedOutputStream feed = new PipedOutputStream();
    final List<String> lines = new CopyOnWriteArrayList<>();
    private final Thread thread;

    TestServer() throws IOException {
        PipedInputStream in = new PipedInputStream(feed, 1 << 16);
        PrintStream out = new PrintStream(new OutputStream() {
            private final ByteArrayOutputStream line = new ByteArrayOutputStream();

            @Override
            public void write(int b) {
                if (b == '\n') {
                    lines.add(line.toString(StandardCharsets.UTF_8));
                    line.reset();
                } else {
                    line.write(b);
                }
            }
        }, true, StandardCharsets.UTF_8);
        thread = new Thread(() -> Launcher.run(in, out), "Test server");
        thread.start();
    }

    /** Runs the lines on a fresh start, to the end of the input, and returns what was printed. */
    static List<String> run(String... script) throws IOException {
        try (TestServer server = new TestServer()) {
            server.send(script);
            return server.lines;
        }
    }

    static void clean() throws IOException {
        for (String folder : List.of("config", "world")) {
            Path root = Paths.get(folder);
            if (Files.exists(root)) {
                try (Stream<Path> paths = Files.walk(root)) {
                    for (Path path : paths.sorted(Comparator.reverseOrder()).toList()) {
                        Files.delete(path);
                    }
                }
            }
        }
    }

    void send(String... script) throws IOException {
        for (String line : script) {
            feed.write((line + "\n").getBytes(StandardCharsets.UTF_8));
        }
        feed.flush();
    }

    /** Waits for a printed line holding the fragment. */
    String await(String fragment) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            for (String line : lines) {
                if (line.contains(fragment)) {
                    return line;
                }
            }
            Thread.sleep(20);
        }
        return fail("No line with \"" + fragment + "\" in:\n" + String.join("\n", lines));
    }

    @Override
    public void close() {
        try {
            send("stop");
            feed.close();
        } catch (IOException e) {
            // The server stopped on its own and no longer reads its input.
        }
        try {
            thread.join(20_000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    static void has(List<String> out, String... fragments) {
        for (String fragment : fragments) {
            if (out.stream().noneMatch(line -> line.contains(fragment))) {
                fail("No line with \"" + fragment + "\" in:\n" + String.join("\n", out));
            }
        }
    }

    /** Fails unless, for each pattern, a printed line matches it whole. */
    static void matches(List<String> out, String... patterns) {
        for (String pattern : patterns) {
            if (out.stream().noneMatch(line -> line.matches(pattern))) {
                fail("No line matching \"" + pattern + "\" in:\n" + String.join("\n", out));
            }
        }
    }

    static void lacks(List<String> out, String fragment) {
        if (out.stream().anyMatch(line -> line.contains(fragment))) {
            fail("A line with \"" + fragment + "\" in:\n" + String.join("\n", out));
        }
    }
}
