/*
 * start opens AudioRecord and the file and hands the read loop to the executor; stop ends
 * recording and waits on a latch until that loop has written the header and closed the file. The
 * loop keeps its sample count and any write failure in volatile fields that getDurationMs reads.
 * The file begins with a 44-byte placeholder that the header overwrites once the data length is
 * known.
 */
package com.bytedance.melbevia.module.voice;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;

/**
 * Records the microphone (Android's AudioRecord: 16 kHz, one channel, 16-bit PCM) into a WAV file
 * on a background thread. Each 100 ms of sound goes to the listener, and its loudness (whole
 * decibels) when that changed; both on the recording thread.
 */
public class VoiceRecorder {
    public static final int SAMPLE_RATE = 16000;
    /**
     * Size of the PCM WAV header: the RIFF, fmt and data chunk headers.
     */
    private static final int HEADER = 44;

    public interface Listener {
        void onVolume(double decibel);

        default void onSound(short[] sound, int count) {
        }
    }

    private final File file;
    private final Listener listener;
    /**
     * Counted down once, by the read loop's finally block, whether the loop ended normally or
     * failed; stop waits on it.
     */
    private final CountDownLatch done = new CountDownLatch(1);
    private AudioRecord record;
    /**
     * Written only by the recording thread; volatile so the caller of stop sees the final count
     * after the latch opens.
     */
    private volatile long samples;
    private volatile IOException failure;

    public VoiceRecorder(File file, Listener listener) {
        this.file = file;
        this.listener = listener;
    }

    /** Starts recording; false when the microphone or the file cannot be opened. */
    public boolean start(Executor executor) {
        // At least 3200 bytes, which is 1600 16-bit samples or 100 ms at 16 kHz, the size of one
        // read in record().
        int buffer = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT), SAMPLE_RATE / 5);
        record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, buffer);
        RandomAccessFile out = null;
        try {
            if (record.getState() != AudioRecord.STATE_INITIALIZED) {
                throw new IOException("the microphone cannot be opened");
            }
            out = new RandomAccessFile(file, "rw");
            // Truncates any earlier content, then reserves the 44 header bytes that writeHeader
            // fills in at the end.
            out.setLength(0);
            out.write(new byte[HEADER]);
            record.startRecording();
        } catch (IOException | RuntimeException e) {
            // Both failure paths release the AudioRecord and close the file, so nothing stays open
            // when start answers false.
            record.release();
            close(out);
            return false;
        }
        RandomAccessFile file = out;
        executor.execute(() -> record(file));
        return true;
    }

    /** Stops and waits for the file; answers the recording's length in ms, -1 when it could not be written. */
    public long stop() {
        // Makes getRecordingState leave RECORDSTATE_RECORDING, which ends the read loop.
        record.stop();
        try {
            done.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // Released only after the loop has finished, since the loop reads from it until then.
        record.release();
        return getDurationMs();
    }

    /** Stops and throws the recording away. */
    public void cancel() {
        // Waits like stop, so the file is closed before it is deleted.
        stop();
        file.delete();
    }

    public File getFile() {
        return file;
    }

    /** The length of what was recorded, in ms; -1 when it could not be written. */
    public long getDurationMs() {
        // E.g. 24000 samples give 24000 * 1000 / 16000 = 1500 ms.
        return failure == null ? samples * 1000 / SAMPLE_RATE : -1;
    }

    private void record(RandomAccessFile out) {
        short[] sound = new short[SAMPLE_RATE / 10];
        ByteBuffer bytes = ByteBuffer.allocate(sound.length * 2).order(ByteOrder.LITTLE_ENDIAN);
        long lastDecibel = -1;
        try {
            while (record.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                int count = record.read(sound, 0, sound.length);
                // A negative count is an AudioRecord error code; it ends the loop as a failure, so
                // the duration becomes -1.
                if (count < 0) {
                    throw new IOException("the microphone failed: " + count);
                }
                if (count == 0) {
                    continue;
                }
                bytes.clear();
                // Turns the samples into little-endian bytes, as WAV stores them, two bytes per
                // sample.
                bytes.asShortBuffer().put(sound, 0, count);
                out.write(bytes.array(), 0, count * 2);
                samples += count;
                listener.onSound(sound, count);
                long decibel = Math.round(decibel(sound, count));
                // Loudness is reported only when its rounded value changes, e.g. 61.2 then 60.8
                // both round to 61 and give one call.
                if (decibel != lastDecibel) {
                    lastDecibel = decibel;
                    listener.onVolume(decibel);
                }
            }
            // Written only when the loop ended normally; after a failure the header stays zero.
            writeHeader(out);
        } catch (IOException e) {
            failure = e;
        } finally {
            close(out);
            done.countDown();
        }
    }

    private static void close(RandomAccessFile out) {
        try {
            if (out != null) {
                out.close();
            }
        } catch (IOException ignored) {
        }
    }

    private static double decibel(short[] sound, int count) {
        double energy = 0;
        for (int i = 0; i < count; i++) {
            energy += (double) sound[i] * sound[i];
        }
        // Root mean square of the samples; below 1 it counts as silence, otherwise e.g. an RMS of
        // 1000 gives 20 * 3 = 60 dB.
        double rms = Math.sqrt(energy / count);
        return rms < 1 ? 0 : 20 * Math.log10(rms);
    }

    private void writeHeader(RandomAccessFile out) throws IOException {
        // E.g. 16000 samples (1 s) give 32000 data bytes and a RIFF size of 32036; the fmt chunk
        // holds PCM format 1, one channel, 16000 Hz, 32000 bytes a second, block align 2 and 16
        // bits.
        int data = (int) (samples * 2);
        ByteBuffer header = ByteBuffer.allocate(HEADER).order(ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + data)
                .put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(SAMPLE_RATE).putInt(SAMPLE_RATE * 2)
                .putShort((short) 2).putShort((short) 16)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(data);
        out.seek(0);
        out.write(header.array());
    }
}
