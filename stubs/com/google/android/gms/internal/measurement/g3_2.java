/*
 * Stand-in for an internal class of Google Play services measurement (no public API; the app names
 * it under its minified name). Only the members the app reads are here; flags keep their defaults.
 */
package com.google.android.gms.internal.measurement;

public final class g3_2 {
    public static final MeasurementFlag.Holder I = new MeasurementFlag.Holder();

    private g3_2() {
    }
}
