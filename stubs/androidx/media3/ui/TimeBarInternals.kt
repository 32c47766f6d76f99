package androidx.media3.ui

import android.graphics.Rect

/**
 * Stands in for DefaultTimeBar's private scrubber scale (p0) and seek bounds (H), which its own
 * scale animator sets: a scale above 0 shows the scrubber, 0 hides it (the public showScrubber and
 * hideScrubber, at once); the bounds are the whole bar.
 */
var DefaultTimeBar.p0: Float
    get() = throw UnsupportedOperationException("DefaultTimeBar keeps its scrubber scale private")
    set(value) = if (value > 0.0f) showScrubber(0) else hideScrubber(0)

val DefaultTimeBar.H: Rect get() = Rect(0, 0, width, height)
