package q2

/** Stands in for Media3 MediaCodecUtil's private ScoreProvider (R8-merged name): a(item) the item's score. */
fun interface s_2<T> {
    fun a(o: T): Int
}

/**
 * Stands in for Media3 MediaCodecInfo's private profile-and-level check, which needs no context
 * (c(format, checkPerformanceCapabilities)): a format that names no codecs passes, else the codec
 * must report its capabilities.
 */
fun androidx.media3.exoplayer.mediacodec.MediaCodecInfo.c(format: androidx.media3.common.Format, checkPerformanceCapabilities: Boolean): Boolean =
    format.codecs == null || capabilities != null
