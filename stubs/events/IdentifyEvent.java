// Stand-in for LaunchDarkly's Android SDK (its identify analytics event): who was identified, when.
package events;

import com.launchdarkly.sdk.LDContext;

public final class IdentifyEvent {
    public final long timestamp;
    public final LDContext context;

    public IdentifyEvent(long timestamp, LDContext context) {
        this.timestamp = timestamp;
        this.context = context;
    }
}
