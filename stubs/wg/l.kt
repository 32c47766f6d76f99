package wg

import android.view.View

/** Stands in for Material's internal fader interface (R8-merged name): [d] is the view whose alpha it sets. */
interface l {
    val d: View
}

/** The fader that implements it. */
class h_2(override val d: View) : l
