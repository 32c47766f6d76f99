// Stand-in for the crash-reporting SDK, which can't report from here: keeps the tags crash
// reports would carry.
package crash;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class CrashReporter {
    private static final CrashReporter INSTANCE = new CrashReporter();

    public final Map<String, String> tags = new ConcurrentHashMap<>();

    public static CrashReporter getInstance() {
        return INSTANCE;
    }

    /** Tags later reports with value under key. */
    public void setTag(String value, String key) {
        tags.put(key, value == null ? "" : value);
    }
}
