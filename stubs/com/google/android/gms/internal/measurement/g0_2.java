/*
 * Stand-in for play-services-measurement's internal measurement SDK client (no public API; the app
 * names it under its minified name): its log tag a, its event listeners e (listener, wrapper pairs),
 * its service connection h (when bound), and b, which runs a task (the SDK queues it on its own thread).
 */
package com.google.android.gms.internal.measurement;

import android.os.RemoteException;
import java.util.ArrayList;
import java.util.List;

public class g0_2 {
    public interface Service {
        void registerOnMeasurementEventListener(e0_2 listener) throws RemoteException;
    }

    public final String a = "FA";
    public final List<Object> e = new ArrayList<>();
    public Service h;

    public void b(Runnable task) {
        task.run();
    }
}
