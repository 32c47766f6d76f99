/*
 * Stand-in for an internal class of Google Play services measurement (no public API; the app names
 * it under its minified name). Only the members the app reads are here; flags keep their defaults.
 */
package com.google.android.gms.internal.measurement;

public final class R2_2 {
    public static final MeasurementFlag P = new MeasurementFlag(0L);
    public static final MeasurementFlag w = new MeasurementFlag(0L);
    public static final MeasurementFlag W = new MeasurementFlag(0L);
    public static final MeasurementFlag F = new MeasurementFlag(null);
    public static final MeasurementFlag i = new MeasurementFlag(null);

    public static final MeasurementFlag I = new MeasurementFlag(0L);
    public static final MeasurementFlag s = new MeasurementFlag(0L);
    public static final MeasurementFlag k = new MeasurementFlag(0L);
    public static final MeasurementFlag G = new MeasurementFlag(0L);
    public static final MeasurementFlag D = new MeasurementFlag(null);
    public static final MeasurementFlag z = new MeasurementFlag(null);
    public static final MeasurementFlag R = new MeasurementFlag(0L);
    public static final MeasurementFlag K = new MeasurementFlag(0L);
    public static final MeasurementFlag J = new MeasurementFlag(0L);
    public static final MeasurementFlag y = new MeasurementFlag(0L);
    public static final MeasurementFlag o = new MeasurementFlag(0L);
    public static final MeasurementFlag l = new MeasurementFlag(0L);
    public static final MeasurementFlag U = new MeasurementFlag(0L);
    public static final MeasurementFlag N = new MeasurementFlag(0L);
    public static final MeasurementFlag Z = new MeasurementFlag("");
    public static final MeasurementFlag e = new MeasurementFlag("");
    private R2_2() {
    }
}
