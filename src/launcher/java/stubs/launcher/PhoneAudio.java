/*
 * The phone's microphone and audio decoder, as the app reaches them through Android (AudioRecord
 * and MediaPlayer, which Robolectric's shadows stand in for):
 * - the microphone hears a steady tone and hands its samples over as time passes on the phone's
 *   clock, as a real one does: a read waits until that much sound has been heard, and ends when
 *   recording stops;
 * - the media player knows the length of a WAV file (PCM) from its header, read from the file or
 *   from the address it streams from; other media it can't decode, as a phone without that decoder.
 */
package stubs.launcher;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.net.Uri;
import android.os.SystemClock;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public final class PhoneAudio {
    /** The tone the microphone hears (A4) and its loudness (a quarter of full scale). */
    static final double TONE_HZ = 440.0;
    static final double AMPLITUDE = 8000.0;

    /** The microphone of each recording the app opened: it hears from the recording's first read on. */
    private static final java.util.Map<AudioRecord, Microphone> MICROPHONES =
        java.util.Collections.synchronizedMap(new java.util.WeakHashMap<>());

    private PhoneAudio() {
    }

    /** Gives the phone its microphone and its media player's decoder. */
    public static void install() {
        ShadowAudioRecord.setSourceProvider(record -> MICROPHONES.computeIfAbsent(record, Microphone::new));
        ShadowMediaPlayer.setMediaInfoProvider(PhoneAudio::mediaInfo);
    }

    /** One recording's microphone: 16-bit or 8-bit PCM at the record's rate and channels. */
    static final class Microphone implements ShadowAudioRecord.AudioRecordSource {
        private final AudioRecord record;
        private long startedAt = -1;
        private long delivered;

        Microphone(AudioRecord record) {
            this.record = record;
        }

        @Override
        public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
            int bytesPerSample = record.getAudioFormat() == AudioFormat.ENCODING_PCM_8BIT ? 1 : 2;
            int frameBytes = bytesPerSample * Math.max(1, record.getChannelCount());
            long byteRate = (long) record.getSampleRate() * frameBytes;
            size -= size % frameBytes;
            if (startedAt < 0) startedAt = SystemClock.uptimeMillis();
            while (true) {
                if (record.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) return 0;
                long heard = (SystemClock.uptimeMillis() - startedAt) * byteRate / 1000 - delivered;
                heard -= heard % frameBytes;
                if (heard >= size || (!blocking && heard > 0)) {
                    int n = (int) Math.min(heard, size);
                    fill(data, offset, n, frameBytes, bytesPerSample, record.getSampleRate());
                    delivered += n;
                    return n;
                }
                if (!blocking) return 0;
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return 0;
                }
            }
        }

        private void fill(byte[] data, int offset, int n, int frameBytes, int bytesPerSample, int rate) {
            long firstFrame = delivered / frameBytes;
            for (int i = 0; i < n; i += bytesPerSample) {
                long frame = firstFrame + i / frameBytes;
                int sample = (int) Math.round(AMPLITUDE * Math.sin(2 * Math.PI * TONE_HZ * frame / rate));
                if (bytesPerSample == 1) {
                    data[offset + i] = (byte) (128 + sample / 256);
                } else {
                    data[offset + i] = (byte) sample;
                    data[offset + i + 1] = (byte) (sample >> 8);
                }
            }
        }
    }

    /** What the media player knows of a source: a WAV file's length; nothing of other media. */
    static ShadowMediaPlayer.MediaInfo mediaInfo(DataSource source) {
        String where = addressOf(source);
        if (where == null) return null;
        try (InputStream in = open(where)) {
            byte[] header = new byte[44];
            new DataInputStream(in).readFully(header);
            if (!"RIFF".equals(new String(header, 0, 4, "US-ASCII")) || !"WAVE".equals(new String(header, 8, 4, "US-ASCII"))) {
                return null;
            }
            long byteRate = littleEndian(header, 28);
            long dataBytes = littleEndian(header, 40);
            if (byteRate <= 0) return null;
            return new ShadowMediaPlayer.MediaInfo((int) (dataBytes * 1000 / byteRate), 0);
        } catch (IOException e) {
            return null;
        }
    }

    private static InputStream open(String where) throws IOException {
        if (where.startsWith("http://") || where.startsWith("https://")) {
            HttpURLConnection connection = (HttpURLConnection) new URL(where).openConnection();
            return connection.getInputStream();
        }
        return new FileInputStream(where.startsWith("file:") ? Uri.parse(where).getPath() : where);
    }

    /** The file or address the app handed the player (the shadow keeps it as text). */
    private static String addressOf(DataSource source) {
        try {
            java.lang.reflect.Field field = DataSource.class.getDeclaredField("dataSource");
            field.setAccessible(true);
            return (String) field.get(source);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    private static long littleEndian(byte[] bytes, int at) {
        return (bytes[at] & 0xffL) | (bytes[at + 1] & 0xffL) << 8 | (bytes[at + 2] & 0xffL) << 16 | (bytes[at + 3] & 0xffL) << 24;
    }
}
