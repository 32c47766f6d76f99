package m2;

import android.content.Context;
import android.media.metrics.PlaybackMetrics;
import android.media.metrics.PlaybackSession;
import androidx.media3.common.Format;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Timeline;
import androidx.media3.exoplayer.source.MediaSource;
import b4.u_2;

/**
 * Stands in for Media3's MediaMetricsListener (R8-merged name) as its own event handling reads it:
 * a its context, b its playback sessions, c the platform session, d its start time, j the metrics
 * being built, k the discontinuity reason, l the playback state, m the network type, n the error
 * to report, x/y the dropped and played frames, o/p/q the pending video, audio and text formats, r/s/t the reported ones, u seeking,
 * v the IO error type, w stalled, z the dropped frames, A whether events were reported.
 */
public class i_2 {
    public Context a;
    public e_2.Sessions b;
    public PlaybackSession c;
    public long d;
    public PlaybackMetrics.Builder j;
    public int k, l, m, v, x, y, z;
    public PlaybackException n;
    public u_2 o, p, q;
    public Format r, s, t;
    public boolean u, w, A;

    /** Whether a pending format belongs to the active session. */
    public boolean a(u_2 update) {
        return update != null && update.sessionId.equals(b.f);
    }

    /** The timeline of the metrics being built (its duration and stream type are not tracked here). */
    public void c(Timeline timeline, MediaSource.MediaPeriodId mediaPeriodId) {}

    /** A reported change of a track's format. */
    public void e(int type, long timeMs, Format format, int reason) {
        A = true;
    }
}
