package m2;

import androidx.media3.common.Timeline;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.source.MediaSource;
import java.util.HashMap;

/**
 * Stands in for a playback session of Media3's DefaultPlaybackSessionManager (R8-merged name):
 * a its id, e created, f finished; a(eventTime) whether an event ends it, b(old, new) whether it
 * stays in a new timeline.
 */
public class e_2 {
    public final String a;
    public boolean e, f;
    public final int windowIndex;

    public e_2(String id, int windowIndex) {
        this.a = id;
        this.windowIndex = windowIndex;
    }

    public boolean a(AnalyticsListener.EventTime eventTime) {
        return eventTime.windowIndex != windowIndex;
    }

    public boolean b(Timeline oldTimeline, Timeline newTimeline) {
        return windowIndex < newTimeline.getWindowCount();
    }

    /** A session's listener: d(eventTime, id) the session ended. */
    public interface Listener {
        void d(AnalyticsListener.EventTime eventTime, String sessionId);
    }

    /**
     * The session manager: c its sessions by id, d its listener, e the current timeline, f the
     * current session's id; a(session) ends the current one, d(eventTime) and e(eventTime) bring
     * the sessions up to an event, c(timeline, period) a period's session id.
     */
    public static class Sessions {
        public final HashMap<String, e_2> c = new HashMap<>();
        public Listener d;
        public Timeline e = Timeline.EMPTY;
        public String f;

        public synchronized void a(e_2 session) {
            session.f = true;
            f = null;
        }

        public synchronized void d(AnalyticsListener.EventTime eventTime) {
            e(eventTime);
        }

        public synchronized void e(AnalyticsListener.EventTime eventTime) {
            f = c(eventTime.timeline, eventTime.mediaPeriodId);
        }

        public synchronized String c(Timeline timeline, MediaSource.MediaPeriodId mediaPeriodId) {
            int window = mediaPeriodId == null || timeline.isEmpty() ? 0 : timeline.getPeriodByUid(mediaPeriodId.periodUid, new Timeline.Period()).windowIndex;
            for (e_2 session : c.values()) {
                if (session.windowIndex == window) return session.a;
            }
            e_2 session = new e_2(java.util.UUID.randomUUID().toString(), window);
            session.e = true;
            c.put(session.a, session);
            return session.a;
        }
    }
}
