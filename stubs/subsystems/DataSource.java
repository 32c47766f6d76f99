// Stand-in for LaunchDarkly's Android SDK (com.launchdarkly.sdk.android.subsystems.DataSource):
// the flag source of a client.
package subsystems;

import com.launchdarkly.sdk.LDContext;

public interface DataSource {
    /** Whether a new context needs its flags fetched again. */
    boolean needsRefresh(boolean inForeground, LDContext newContext);
}
