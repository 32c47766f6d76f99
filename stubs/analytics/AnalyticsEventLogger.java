// Stand-in for a crash reporter's analytics bridge: receives the events the reporter would log.
package analytics;

import android.os.Bundle;

public interface AnalyticsEventLogger {
    void logEvent(Bundle bundle);
}
