package app.core;

import androidx.lifecycle.Lifecycle;

/**
 * Holds one slot per event ordinal. A slot that is never set stays 0, which the switch treats as
 * its default case.
 */
public abstract class LifecycleEventSwitchMap {
    // Maps each event ordinal to the case label used by a switch over the events.
    public static final int[] $SwitchMap$Y1$w_2;

    static {
        int[] map = new int[Lifecycle.Event.values().length];
        // If a constant is missing at runtime, its slot stays 0 and the other constant is still
        // mapped.
        try {
            map[Lifecycle.Event.ON_START.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[Lifecycle.Event.ON_STOP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$Y1$w_2 = map;
    }
}
