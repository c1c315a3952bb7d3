// Stand-in sound device (WAV reader for the microphone): this machine has no sound hardware.
package standin.sound;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/** Minimal RIFF/WAVE reader: 16-bit PCM, any channel count (keeps the first, left, channel). */
final class WavFile {

    final short[] samples;
    final float sampleRate;
    final int channels;

    private WavFile(short[] samples, float sampleRate, int channels) {
        this.samples = samples;
        this.sampleRate = sampleRate;
        this.channels = channels;
    }

    static WavFile read(Path path) throws IOException {
        byte[] all = Files.readAllBytes(path);
        ByteBuffer bb = ByteBuffer.wrap(all).order(ByteOrder.LITTLE_ENDIAN);
        if (all.length < 12 || !id(all, 0).equals("RIFF") || !id(all, 8).equals("WAVE")) {
            throw new IOException("not a RIFF/WAVE file");
        }
        boolean haveFmt = false;
        int formatTag = 0;
        int channels = 0;
        int rate = 0;
        int blockAlign = 0;
        int bits = 0;
        int dataOff = -1;
        int dataLen = 0;
        long pos = 12;
        while (pos + 8 <= all.length) {
            int p = (int) pos;
            String id = id(all, p);
            long size = bb.getInt(p + 4) & 0xffffffffL;
            int body = p + 8;
            if (id.equals("fmt ")) {
                if (size < 16 || body + 16 > all.length) {
                    throw new IOException("truncated fmt chunk");
                }
                formatTag = bb.getShort(body) & 0xffff;
                channels = bb.getShort(body + 2) & 0xffff;
                rate = bb.getInt(body + 4);
                blockAlign = bb.getShort(body + 12) & 0xffff;
                bits = bb.getShort(body + 14) & 0xffff;
                if (formatTag == 0xFFFE && size >= 40 && body + 26 <= all.length) {
                    formatTag = bb.getShort(body + 24) & 0xffff; // sub-format GUID starts with the tag
                }
                haveFmt = true;
            } else if (id.equals("data")) {
                dataOff = body;
                dataLen = (int) Math.min(size, all.length - (long) body);
            }
            if (haveFmt && dataOff >= 0) {
                break;
            }
            pos = body + size + (size & 1);
        }
        if (!haveFmt) {
            throw new IOException("no fmt chunk");
        }
        if (dataOff < 0) {
            throw new IOException("no data chunk");
        }
        if (formatTag != 1) {
            throw new IOException("not PCM (format tag " + formatTag + ")");
        }
        // Only 16-bit samples with format tag 1 get past these checks, whereas the JDK's WAV
        // reader behind AudioSystem.getAudioInputStream also accepts 8-bit PCM and mu-law or A-law
        // data.
        if (bits != 16) {
            throw new IOException("only 16-bit PCM is supported, not " + bits + "-bit");
        }
        if (channels < 1 || rate <= 0) {
            throw new IOException("bad header: channels=" + channels + ", rate=" + rate);
        }
        int frameBytes = Math.max(blockAlign, 2 * channels);
        int frames = dataLen / frameBytes;
        short[] samples = new short[frames];
        for (int i = 0; i < frames; i++) {
            // Only the first channel's sample in each frame is kept, while AudioSystem's WAV
            // reader hands back every channel interleaved.
            samples[i] = bb.getShort(dataOff + i * frameBytes);
        }
        return new WavFile(samples, rate, channels);
    }

    private static String id(byte[] b, int off) {
        return new String(b, off, 4, StandardCharsets.US_ASCII);
    }
}
