/*
 * Stand-in for an internal class of Google Play services measurement (no public API; the app names
 * it under its minified name). Only the members the app reads are here; flags keep their defaults.
 */
package com.google.android.gms.internal.measurement;

/** A remote-configured flag of the measurement SDK: a() gives its value (here the default). */
public final class MeasurementFlag {
    private final Object value;

    public MeasurementFlag(Object value) {
        this.value = value;
    }

    public Object a() {
        return value;
    }

    /** The holder of a flag set: get() loads the set (nothing to load here). */
    public static final class Holder {
        public Object get() {
            return this;
        }
    }
}
