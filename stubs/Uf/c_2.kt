package Uf

import android.graphics.drawable.Drawable

/** Stands in for a Material-internal fade helper (R8-merged name): [j] is the drawable it fades, [x] its fade value. */
class c_2(@JvmField val j: Drawable) {
    @JvmField
    var x: Float = 1.0f
}
