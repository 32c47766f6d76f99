package N

/** Stands in for Media3 MediaMetricsListener's ErrorInfo (R8-merged name): [b] the error code, [c] the sub-code. */
class q0_2(@JvmField val b: Int, @JvmField val c: Int, mask: Int)
