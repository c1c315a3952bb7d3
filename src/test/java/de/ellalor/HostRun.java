package de.ellalor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import standin.launch.Launcher;

/**
 * Runs the stand-in host with the mod, as run.sh does, and returns everything it printed.
 */
public final class HostRun {
    private HostRun() {
    }

    /** Host actions in a fresh run folder; settings are "name=value" pairs (see the README). */
    public static String run(String actions, String... settings) throws Exception {
        return runIn(Files.createTempDirectory("ellalor-run"), actions, settings);
    }

    /** Host actions in a given run folder, so a second run sees what the first one saved. */
    public static String runIn(Path dir, String actions, String... settings) throws Exception {
        Map<String, String> all = new HashMap<>();
        all.put("config", dir.resolve("config").toString());
        all.put("save", dir.resolve("world").toString());
        for (String setting : settings) all.put(setting.substring(0, setting.indexOf('=')), setting.substring(setting.indexOf('=') + 1));
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        PrintStream original = System.out;
        PrintStream originalErr = System.err;
        // The server log (standard error) is read along with what players see.
        PrintStream both = new PrintStream(new OutputStream() {
            @Override public synchronized void write(int b) throws IOException {
                captured.write(b);
                original.write(b);
            }
        }, true, StandardCharsets.UTF_8);
        System.setOut(both);
        System.setErr(both);
        try {
            Launcher.run(new StringReader(actions), all);
        } finally {
            System.setOut(original);
            System.setErr(originalErr);
        }
        return captured.toString(StandardCharsets.UTF_8);
    }

    /**
     * A host that runs while the test acts beside it, e.g. as a second voice client: lines go in one
     * at a time and the test waits for what the host prints.
     */
    public static final class Session implements AutoCloseable {
        private final java.io.PipedWriter input = new java.io.PipedWriter();
        private final StringBuffer output = new StringBuffer();
        private final PrintStream original = System.out;
        private final PrintStream originalErr = System.err;
        private final Thread host;

        public Session(Path dir, String... settings) throws Exception {
            java.io.PipedReader reader = new java.io.PipedReader(input, 1 << 16);
            Map<String, String> all = new HashMap<>();
            all.put("config", dir.resolve("config").toString());
            all.put("save", dir.resolve("world").toString());
            for (String setting : settings) all.put(setting.substring(0, setting.indexOf('=')), setting.substring(setting.indexOf('=') + 1));
            PrintStream both = new PrintStream(new OutputStream() {
                private final ByteArrayOutputStream line = new ByteArrayOutputStream();

                @Override public synchronized void write(int b) {
                    original.write(b);
                    line.write(b);
                    if (b == '\n') {
                        output.append(line.toString(StandardCharsets.UTF_8));
                        line.reset();
                    }
                }
            }, true, StandardCharsets.UTF_8);
            System.setOut(both);
            System.setErr(both);
            host = new Thread(() -> {
                try {
                    Launcher.run(reader, all);
                } catch (Exception e) {
                    output.append("[test] host failed: ").append(e).append('\n');
                }
            });
            host.start();
        }

        public void send(String line) throws IOException {
            input.write(line + "\n");
            input.flush();
        }

        /** The first match of the pattern in what the host printed, waiting up to ten seconds for it. */
        public java.util.regex.Matcher await(String regex) throws InterruptedException {
            java.util.regex.Pattern pattern = java.util.regex.Pattern.compile(regex);
            for (int i = 0; i < 200; i++) {
                java.util.regex.Matcher m = pattern.matcher(output);
                if (m.find()) return m;
                Thread.sleep(50);
            }
            throw new AssertionError("Never printed: " + regex + "\n" + output);
        }

        public String output() { return output.toString(); }

        @Override public void close() throws Exception {
            input.close();
            host.join(20000);
            System.setOut(original);
            System.setErr(originalErr);
        }
    }
}
