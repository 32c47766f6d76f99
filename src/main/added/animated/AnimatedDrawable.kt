package animated

import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat

/** An animated vector drawable that can be started and stopped. */
typealias AnimatedDrawable = AnimatedVectorDrawableCompat
