// Stand-in for play-services-measurement's internal wrapper that hands events to an app's listener.
package com.google.android.gms.internal.measurement;

import listeners.MeasurementEventListener;

public class e0_2 {
    public final MeasurementEventListener listener;

    public e0_2(MeasurementEventListener listener) {
        this.listener = listener;
    }
}
