package b4

import androidx.media3.common.Format

/** Stands in for Media3 MediaMetricsListener's pending format update (R8-merged name): [H] the format, [sessionId] its session. */
class u_2(@JvmField val H: Format, @JvmField val sessionId: String)
