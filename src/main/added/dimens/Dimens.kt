package dimens

import android.content.res.Resources

/** These density-independent pixels in pixels of the screen. */
fun Int.toPx(): Int = (this * Resources.getSystem().displayMetrics.density).toInt()
