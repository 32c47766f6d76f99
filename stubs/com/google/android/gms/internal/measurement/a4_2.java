/*
 * Stand-in for an internal class of Google Play services measurement (no public API; the app names
 * it under its minified name). Only the members the app reads are here; flags keep their defaults.
 */
package com.google.android.gms.internal.measurement;

public final class a4_2 {
    private a4_2() {
    }
}
