/*
 * Stand-in for play-services-measurement's internal task that registers an event listener wrapper
 * with the SDK's service once it is bound (kind 1).
 */
package com.google.android.gms.internal.measurement;

import android.os.RemoteException;

public class k0_2 implements Runnable {
    private final g0_2 sdk;
    private final e0_2 wrapper;

    public k0_2(g0_2 sdk, e0_2 wrapper, int kind) {
        this.sdk = sdk;
        this.wrapper = wrapper;
    }

    @Override
    public void run() {
        try {
            if (sdk.h != null) sdk.h.registerOnMeasurementEventListener(wrapper);
        } catch (RemoteException ignored) {
        }
    }
}
