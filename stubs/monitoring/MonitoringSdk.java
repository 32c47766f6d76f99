// Stand-in for the monitoring (real-user monitoring) SDK, which can't report from here: keeps the
// user the sessions would be tagged with.
package monitoring;

import java.util.LinkedHashMap;
import java.util.Map;

public final class MonitoringSdk {
    private static final MonitoringSdk INSTANCE = new MonitoringSdk();

    public volatile String userId;
    public volatile String userName;
    public volatile String userEmail;
    public final Map<String, Object> extraInfo = new LinkedHashMap<>();

    /** The SDK instance of the named core (null = the default one). */
    public static MonitoringSdk getInstance(String name) {
        return INSTANCE;
    }

    public synchronized void setUserInfo(String id, String name, String email, Map<String, ?> extra) {
        userId = id;
        userName = name;
        userEmail = email;
        extraInfo.clear();
        if (extra != null) {
            extraInfo.putAll(extra);
        }
    }
}
