/*
 * Runs the basic example script through the host once. It checks the startup log, the life and
 * voice payloads sent on join, the missing backup spawn message, the command errors including an
 * out-of-range lives value, a lives change and the empty-heart HUD texture.
 */
package de.ellalor;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class StartTest {
    @Test
    void exampleScriptStartsTheModAndAnswersCommands() throws Exception {
        // The path is relative to the working directory, so the test must run one level below the
        // examples folder.
        String out = HostRun.run(Files.readString(Path.of("../examples/basic.txt")));
        assertTrue(out.contains("Initializing Minecraft Legenden Mod..."), out);
        assertTrue(out.contains("Server started, loading systems..."));
        assertTrue(out.contains("[payload -> Alice] ellalor:sync_life LifeSyncPayload[lives=3"));
        assertTrue(out.contains("[payload -> Bob] ellalor:voice_secret VoiceSecretPayload"));
        assertTrue(out.contains("No backup spawn points defined! Cannot assign spawn for Bob"));
        assertTrue(out.contains("[error -> Bob] Incorrect argument for command"));
        assertTrue(out.contains("[chat -> Alice] Set lives for Alice to 2."));
        assertTrue(out.contains("[error -> Alice] Integer must not be more than 3, found 4"));
        assertTrue(out.contains("[hud] texture ellalor:textures/gui/heart_empty.png"));
    }
}
