// Stand-in for LaunchDarkly's Android SDK (an event processor inbox message): its kind, the event
// and whether the sender waits for it.
package events;

public final class EventMessage {
    public final int kind;
    public final Object event;
    public final boolean sync;

    public EventMessage(int kind, Object event, boolean sync) {
        this.kind = kind;
        this.event = event;
        this.sync = sync;
    }
}
