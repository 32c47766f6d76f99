package app.utils

import android.content.res.Resources

/**
 * Uses the system density, not a Context, and truncates: 10 at density 2.625 gives 26.
 */
fun dpToPx(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density).toInt()

/** The reverse of [dpToPx], at the system density: 24 at density 2 gives 12. */
fun Int.pxToDp(): Int = (this / Resources.getSystem().displayMetrics.density).toInt()
