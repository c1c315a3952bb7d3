/*
 * Tests OpusCodecs and AudioStream. One test round-trips a sine tone through the codec, compares
 * its level and checks that malformed input is refused. The other feeds encoded frames into
 * AudioStream and checks that playback waits for six frames, stops on underrun and buffers again.
 * It also checks that the volume and position passed with the packets are reported back.
 */
package de.ellalor.voice.audio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class AudioStreamTest {
    private static short[] tone(double amplitude) {
        // 960 samples is 20 ms at 48 kHz.
        short[] pcm = new short[960];
        for (int i = 0; i < pcm.length; i++) pcm[i] = (short) (Math.sin(2 * Math.PI * 440 * i / 48000.0) * amplitude * 32767);
        return pcm;
    }

    private static double rms(short[] pcm) {
        double sum = 0;
        for (short s : pcm) sum += (double) s * s;
        // This is RMS relative to full scale; a sine of amplitude 0.3 gives about 0.3/√2 ≈ 0.21.
        return Math.sqrt(sum / pcm.length) / 32768;
    }

    @Test
    void opusKeepsATonesLevelAndRejectsGarbage() {
        OpusCodecs codecs = new OpusCodecs();
        short[] decoded = null;
        // Only the fifth round trip is checked, after the same codec pair has already processed
        // four frames.
        for (int i = 0; i < 5; i++) decoded = codecs.decode(codecs.encode(tone(0.3)));
        assertEquals(960, decoded.length);
        assertEquals(rms(tone(0.3)), rms(decoded), 0.03);
        // Malformed data gives null rather than an exception.
        assertNull(codecs.decode(new byte[] {(byte) 0xFF, (byte) 0xFF, (byte) 0xFF}));
    }

    @Test
    void playbackStartsAfterSixFramesAndBuffersAgainOnUnderrun() {
        OpusCodecs encoder = new OpusCodecs();
        AudioStream stream = new AudioStream();
        // Arguments after the data are volume 1.2 and position 1, 2, 3.
        for (int i = 0; i < 5; i++) stream.addPacket(encoder.encode(tone(0.3)), 1.2f, 1, 2, 3);
        assertNull(stream.getNextFrame(), "five frames are not enough");
        stream.addPacket(encoder.encode(tone(0.3)), 1.2f, 1, 2, 3);
        for (int i = 0; i < 6; i++) assertNotNull(stream.getNextFrame());
        // All six buffered frames were drawn, so the seventh call finds none.
        assertNull(stream.getNextFrame());
        assertTrue(stream.isBuffering(), "an underrun waits for six frames again");
        assertEquals(1.2f, stream.getVolume());
        assertEquals(3, stream.getZ());
    }
}
