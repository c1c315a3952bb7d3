package de.ellalor.voice.audio;

import io.github.jaredmdobson.concentus.OpusApplication;
import io.github.jaredmdobson.concentus.OpusDecoder;
import io.github.jaredmdobson.concentus.OpusEncoder;

import java.util.Arrays;

/**
 * One Opus encoder and decoder (48 kHz, mono, VoIP) per owner. A frame is 960 samples, 20 ms.
 */
public class OpusCodecs {
    private static final int SAMPLE_RATE = 48000;
    private static final int FRAME_SIZE = 960;
    private static final int MAX_PACKET = 1275;

    private OpusEncoder encoder;
    private OpusDecoder decoder;

    public OpusCodecs() {
        try {
            encoder = new OpusEncoder(SAMPLE_RATE, 1, OpusApplication.OPUS_APPLICATION_VOIP);
            decoder = new OpusDecoder(SAMPLE_RATE, 1);
        } catch (Exception e) {
            System.err.println("[OpusCodecs] Failed to create codec: " + e.getMessage());
        }
    }

    /**
     * Encodes one 960-sample frame. An empty array means the frame could not be encoded.
     */
    public byte[] encode(short[] pcm) {
        try {
            byte[] out = new byte[MAX_PACKET];
            int length = encoder.encode(pcm, 0, FRAME_SIZE, out, 0, out.length);
            return Arrays.copyOf(out, length);
        } catch (Exception e) {
            return new byte[0];
        }
    }

    /**
     * Decodes one packet to PCM, or null when it cannot be decoded.
     */
    public short[] decode(byte[] data) {
        try {
            short[] out = new short[FRAME_SIZE];
            int samples = decoder.decode(data, 0, data.length, out, 0, FRAME_SIZE, false);
            return Arrays.copyOf(out, samples);
        } catch (Exception e) {
            return null;
        }
    }
}
