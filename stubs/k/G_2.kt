package k

import android.view.View

/** Stands in for AppCompat's internal menu presenter (R8-merged name): [M] is its menu view. */
class G_2(@JvmField val M: View)
