package com.google.android.gms.internal.measurement

/** Stands in for an R8-merged static helper: g(end, start, t, base) = base + (end - start) * t, a float interpolation. */
object H0_2 {
    @JvmStatic
    fun g(end: Float, start: Float, t: Float, base: Float) = base + (end - start) * t
}
