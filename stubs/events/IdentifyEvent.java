// Stand-in for LaunchDarkly's Android SDK (its identify analytics event): who was identified, when.
package events;

import com.launchdarkly.sdk.LDContext;

public final class IdentifyEvent extends app.events.AnalyticsEvent {
    public final long timestamp;

    public IdentifyEvent(long timestamp, LDContext context) {
        super(timestamp, context);
        this.timestamp = timestamp;
    }
}
