/*
 * Drives the voice-chat client through scripted host runs. In the live tests a local UDP socket
 * plays Bob. Run folders come from VoiceServerTest.withFreePort, and the host logs the UDP port it
 * listens on. Bob takes the secret from the voice_secret payload and authenticates with a
 * TYPE_AUTH packet holding that secret's 16 bytes. He then sends Opus frames stamped with his UUID
 * and position. System properties select the host's microphone input, its rate or no sound
 * devices. Each is cleared in a finally block so it does not leak into later tests.
 */
package de.ellalor.voice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.ellalor.HostRun;
import de.ellalor.voice.audio.OpusCodecs;
import de.ellalor.voice.network.VoicePacket;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;
import java.util.regex.Matcher;

import org.junit.jupiter.api.Test;

class VoiceClientTest {
    /**
     * A name-based UUID from the bytes of "OfflinePlayer:Bob". The host reports Bob's successful
     * auth under this id, and send stamps every packet with it.
     */
    private static final UUID BOB = UUID.nameUUIDFromBytes("OfflinePlayer:Bob".getBytes(StandardCharsets.UTF_8));

    @Test
    void keysMenuAndSettingsReachTheVoiceManagerAndItsConfig() throws Exception {
        Path dir = VoiceServerTest.withFreePort();
        // Makes the microphone deliver a 440 Hz tone, so the settings level bar has a signal to
        // show.
        System.setProperty("standin.mic", "tone:440:0.2");
        String out;
        try {
            // Mute is toggled twice with a hud capture before and after, and then the menu opens
            // Settings. The first slider's value must read 0dB and save amplification 1.0. The
            // Activation press turns voice activation off, and the second slider sets the
            // threshold to 0.5. The last hud runs with push-to-talk not held.
            out = HostRun.runIn(dir, "client Alice\njoin Alice\ntick 2\nhud\nkey voice.mute\ntick\nhud\nkey voice.mute\ntick\n"
                    + "key voice.menu\ntick\npress Mic\npress Spkr\npress HUD\nscreen\npress Muted\npress Deaf\npress Settings\nwait 300\n"
                    + "screen\nslide 0 0.18367346938775\npress Activation\nslide 1 0.5\npress Microphone\npress Speaker\nhud\n"
                    + "press Done\nAlice: /voicesettings\ntick\n");
        } finally {
            System.clearProperty("standin.mic");
        }
        // Splitting on "> hud" makes huds[1], [2] and [3] the output after the first, second and
        // third hud command.
        String[] huds = out.split("> hud");
        assertTrue(huds[1].contains("[hud] texture ellalor:textures/gui/voice_mic_on.png at 10,200 16x16\n"), huds[1]);
        assertTrue(out.contains("[client actionbar] Microphone Muted"));
        assertTrue(huds[2].contains("[hud] texture ellalor:textures/gui/voice_mic_off.png at 10,200 16x16"));
        assertTrue(out.contains("[client actionbar] Microphone Unmuted"));
        assertTrue(out.contains("[client screen] opened Voice Chat"));
        assertTrue(out.contains("[client screen] button \"Muted\"") && out.contains("[client screen] button \"Deaf\""));
        assertTrue(out.contains("[client screen] opened Voice Chat Settings"));
        assertTrue(out.contains("[client screen] slider \"Microphone Gain: 0dB\""));
        assertTrue(out.contains("[client screen] button \"Activation: Voice Activation\""));
        assertTrue(out.contains("[client screen] button \"Microphone: Stand-in Microphone\""));
        assertTrue(out.contains("[client screen] button \"Speaker: Stand-in Speaker\""));
        // The level bar runs from x = 58 to a right end between 260 and 289, which this tone's
        // level must reach.
        assertTrue(out.matches("(?s).*\\[client screen\\] fill 58,120 to 2(6\\d|7\\d|8\\d),125 #FFFFFF00.*"), "the level bar shows the tone's level");
        assertTrue(huds[3].contains("voice_mic_on.png at 10,200 16x16 tint 0.5,0.5,0.5"), "push-to-talk not held: dimmed");
        // The trailing newline matches the menu opening after Done, without the word "Settings"
        // after it.
        assertTrue(out.contains("[client screen] opened Voice Chat\n"), "Done returns to the menu");
        // The Settings button and /voicesettings each open the settings screen once.
        assertEquals(2, out.split("opened Voice Chat Settings", -1).length - 1, "/voicesettings opens the settings too");
        String config = Files.readString(dir.resolve("config/ellalor_voice.json"));
        assertTrue(config.contains("\"amplification\": 1.0"), config);
        assertTrue(config.contains("\"voiceActivationActive\": false"));
        assertTrue(config.contains("\"voiceThreshold\": 0.5"));
        assertTrue(config.contains("\"micName\": \"Stand-in Microphone\""));
    }

    @Test
    void theSavedMicrophoneOpensAndALowerRateStillSendsTheTonesPitch() throws Exception {
        Path dir = VoiceServerTest.withFreePort();
        Path config = dir.resolve("config/ellalor_voice.json");
        // Adds micName to the existing config. String.replace rewrites every closing brace, so
        // this needs a config that is one flat object.
        Files.writeString(config, Files.readString(config).replace("}", ", \"micName\": \"Stand-in Microphone\"}"));
        System.setProperty("standin.mic", "tone:440:0.2");
        // With the microphone at 16000 Hz, the frames Bob receives must still decode to a 440 Hz
        // pitch.
        System.setProperty("standin.mic.rate", "16000");
        try (HostRun.Session host = new HostRun.Session(dir);
             DatagramSocket bob = new DatagramSocket()) {
            int port = Integer.parseInt(host.await("Listening on UDP port (\\d+)").group(1));
            host.await("Microphone OPENED and STARTED at 16000Hz");
            assertTrue(host.output().contains("Attempting to open microphone: Stand-in Microphone @ 16000Hz"), "the saved microphone, not the default");
            host.send("client Alice\njoin Alice\njoin Bob\ntick 2");
            Matcher secret = host.await("\\[payload -> Bob\\] ellalor:voice_secret VoiceSecretPayload\\[secret=([0-9a-f-]+),");
            // The auth payload is the secret's most significant then least significant 64 bits, 16
            // bytes in all.
            send(bob, port, VoicePacket.TYPE_AUTH, 0, ByteBuffer.allocate(16).putLong(UUID.fromString(secret.group(1)).getMostSignificantBits())
                    .putLong(UUID.fromString(secret.group(1)).getLeastSignificantBits()).array());
            bob.setSoTimeout(3000);
            OpusCodecs codecs = new OpusCodecs();
            short[] pcm = null;
            // Keeps only the tenth frame's PCM, taken once the stream has settled. Each receive
            // throws if nothing arrives within the 3000 ms timeout.
            for (int i = 0; i < 10; i++) {
                DatagramPacket packet = new DatagramPacket(new byte[4096], 4096);
                bob.receive(packet);
                pcm = codecs.decode(VoicePacket.fromBytes(packet.getData(), packet.getLength()).data);
            }
            int signChanges = 0;
            for (int i = 1; i < pcm.length; i++) if ((pcm[i - 1] < 0) != (pcm[i] < 0)) signChanges++;
            // A 20 ms frame at 440 Hz holds 440 × 0.02 = 8.8 cycles. At two sign changes per cycle
            // that is about 18, so 13 to 23 passes.
            assertTrue(signChanges > 12 && signChanges < 24, "440 Hz makes about 18 sign changes in 20 ms, not " + signChanges);
        } finally {
            System.clearProperty("standin.mic");
            System.clearProperty("standin.mic.rate");
        }
    }

    @Test
    void withoutDevicesTheSettingsOfferNone() throws Exception {
        // Setting the sound property to "off" leaves no devices, so both device buttons are
        // disabled and pressing one is refused.
        System.setProperty("standin.sound", "off");
        try {
            String out = HostRun.run("client Alice\njoin Alice\ntick\nAlice: /voicesettings\ntick\nscreen\npress No Mic Found\n");
            assertTrue(out.contains("[client screen] button \"No Mic Found\" (disabled)"), out);
            assertTrue(out.contains("[client screen] button \"No Speakers\" (disabled)"));
            assertTrue(out.contains("[client screen] \"No Mic Found\" is disabled"));
        } finally {
            System.clearProperty("standin.sound");
        }
    }

    @Test
    void groupScreensSendTheGroupCommands() throws Exception {
        // Bob creates and joins "crew" with password "secret", and Alice joins it through the
        // group screens. The first create uses a name with a space. The second, "team", has
        // mismatched passwords a and b. Only the third, after field 2 is set to "a", sends a
        // create. Leave Group then sends the leave command.
        String out = HostRun.runIn(VoiceServerTest.withFreePort(), "client Alice\njoin Alice\njoin Bob\nBob: /legenden voice group create crew secret\n"
                + "Bob: /legenden voice group join crew secret\ntick\nkey voice.menu\ntick\npress Group\nscreen\npress crew\nscreen\n"
                + "type 0 secret\npress Join\npress Group\n"
                + "key voice.menu\ntick\npress Group\npress Create Group\nscreen\ntype 0 my group\npress Create\ntype 0 team\ntype 1 a\ntype 2 b\n"
                + "press Create\ntype 2 a\npress Create\npress Leave Group\n");
        assertTrue(out.contains("[client screen] text \"crew (1)\""), out);
        assertTrue(out.contains("[client screen] text \"Join Group: crew\" at 165,20\n[client screen] text \"Password (if any):\""));
        assertTrue(out.contains("[client screen] text \"Create Voice Group\" at 159,20\n[client screen] text \"Group Name:\""), "drawn over the background");
        assertTrue(out.matches("(?s).*\\[client screen\\] texture minecraft:skins/[0-9a-f]+ at 98,58 8x8.*"), "the member's own skin");
        assertTrue(out.contains("[command <- Alice] /legenden voice group join crew secret"));
        assertTrue(out.contains("[chat -> Alice] Joined Voice Group 'crew'."));
        assertTrue(out.contains("[client screen] closed Join Voice Group"));
        // Subtracting 2 instead of 1 lets one occurrence belong to Bob's own create. Exactly one
        // create may come from Alice, the one checked on the next line.
        assertEquals(1, out.split("voice group create", -1).length - 2, "a name with a space or differing passwords send nothing");
        assertTrue(out.contains("[command <- Alice] /legenden voice group create team a"));
        assertTrue(out.contains("[client screen] opened Voice Groups\n> press Leave Group"));
        assertTrue(out.contains("[command <- Alice] /legenden voice group leave"));
    }

    @Test
    void talkingAndHearingThroughTheStandInDevices() throws Exception {
        // The session keeps the host running, so lines can be sent and output awaited in turn
        // while the socket talks to the live UDP port.
        try (HostRun.Session host = new HostRun.Session(VoiceServerTest.withFreePort());
             DatagramSocket bob = new DatagramSocket()) {
            int port = Integer.parseInt(host.await("Listening on UDP port (\\d+)").group(1));
            host.send("client Alice\njoin Alice\njoin Bob\ntick 2");
            Matcher secret = host.await("\\[payload -> Bob\\] ellalor:voice_secret VoiceSecretPayload\\[secret=([0-9a-f-]+),");
            send(bob, port, VoicePacket.TYPE_AUTH, 0, ByteBuffer.allocate(16).putLong(UUID.fromString(secret.group(1)).getMostSignificantBits())
                    .putLong(UUID.fromString(secret.group(1)).getLeastSignificantBits()).array());
            host.await("Auth SUCCESS for UUID " + BOB);
            // Waits 300 ms after auth. The microphone stays below the threshold, so no outgoing
            // audio may be logged.
            Thread.sleep(300);
            assertFalse(host.output().contains("Sending UDP packet type 0"), "silence under the threshold sends nothing");
            host.send("key voice.ptt down\nwait 300\nkey voice.ptt up");
            host.await("Sending UDP packet type 0");
            // Mute, then hold push-to-talk for 300 ms. The span between the mute message and the
            // last "key voice.ptt up" must contain no send.
            host.send("wait 100\nkey voice.mute\ntick\nkey voice.ptt down\nwait 300\nkey voice.ptt up\nkey voice.mute\ntick\nwait 2");
            host.await("> wait 2\n");
            assertTrue(host.output().contains("[client actionbar] Microphone Muted"));
            assertFalse(host.output().substring(host.output().indexOf("[client actionbar] Microphone Muted"), host.output().lastIndexOf("> key voice.ptt up"))
                    .contains("Sending UDP packet type 0"), "a muted microphone sends nothing, even with push-to-talk");

            // Takes a speaker baseline before any audio packets arrive.
            host.send("speaker");
            host.await("\\[speaker\\] \\d+ bytes");
            OpusCodecs codecs = new OpusCodecs();
            // Five frames from x 10.5 are not enough to produce any audio writes, as the next
            // check expects. Twenty frames then are.
            for (int i = 0; i < 5; i++) send(bob, port, VoicePacket.TYPE_AUDIO, 10.5, codecs.encode(tone()));
            host.send("wait 300\nspeaker");
            host.await("\\[speaker\\] \\d+ bytes, 0 writes with sound");
            for (int i = 0; i < 20; i++) send(bob, port, VoicePacket.TYPE_AUDIO, 10.5, codecs.encode(tone()));
            host.send("hud\nwait 600\nspeaker\nhud\nwait 1");
            Matcher east = host.await("\\[speaker\\] \\d+ bytes, ([1-9]\\d*) writes with sound, last level [0-9.]+ \\(left ([0-9.]+), right ([0-9.]+)\\)");
            // The sender at x 10.5 must play on the left channel above 0.05 and stay below 0.01 on
            // the right.
            assertTrue(Double.parseDouble(east.group(2)) > 0.05 && Double.parseDouble(east.group(3)) < 0.01, "a sender to the east plays on the left: " + east.group());
            // While Bob is heard, the HUD draws his name and skin icon.
            assertTrue(host.await("(?s)> hud\\n.*\\[hud\\] text \"Bob\" at 30,14").group().matches("(?s).*texture minecraft:skins/[0-9a-f]+ at 10,10 16x16.*"));
            host.await("> wait 1\n");
            String later = host.output().substring(host.output().lastIndexOf("> hud"), host.output().lastIndexOf("> wait 1"));
            // The last hud, taken 600 ms later, no longer shows Bob.
            assertFalse(later.contains("text \"Bob\""), "gone 300 ms after the last packet");

            // The same frames sent from x 80.5 produce no writes with sound.
            for (int i = 0; i < 20; i++) send(bob, port, VoicePacket.TYPE_AUDIO, 80.5, codecs.encode(tone()));
            host.send("wait 600\nspeaker");
            host.await("(?s)wait 600.*\\[speaker\\] \\d+ bytes, 0 writes with sound");
            // After Spkr is pressed in the menu, even frames from x 1.5 produce no sound.
            host.send("key voice.menu\ntick\npress Spkr");
            host.await("> press Spkr");
            for (int i = 0; i < 20; i++) send(bob, port, VoicePacket.TYPE_AUDIO, 1.5, codecs.encode(tone()));
            host.send("wait 600\nspeaker");
            host.await("(?s)press Spkr.*\\[speaker\\] \\d+ bytes, 0 writes with sound");
        }
    }

    private static short[] tone() {
        // 960 samples at 48 kHz make one 20 ms frame of a 440 Hz sine with peak 10000.
        short[] pcm = new short[960];
        for (int i = 0; i < pcm.length; i++) pcm[i] = (short) (Math.sin(2 * Math.PI * 440 * i / 48000.0) * 10000);
        return pcm;
    }

    private static void send(DatagramSocket socket, int port, byte type, double x, byte[] data) throws Exception {
        // Every packet comes from Bob at y 65 and z 0.5. Only x varies, so the tests can move him
        // east or out of range.
        byte[] bytes = new VoicePacket(type, BOB, x, 65, 0.5, data).toBytes();
        socket.send(new DatagramPacket(bytes, bytes.length, InetAddress.getLoopbackAddress(), port));
    }
}
