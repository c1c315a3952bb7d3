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
        System.setOut(new PrintStream(new OutputStream() {
            @Override public void write(int b) throws IOException {
                captured.write(b);
                original.write(b);
            }
        }, true, StandardCharsets.UTF_8));
        try {
            Launcher.run(new StringReader(actions), all);
        } finally {
            System.setOut(original);
        }
        return captured.toString(StandardCharsets.UTF_8);
    }
}
