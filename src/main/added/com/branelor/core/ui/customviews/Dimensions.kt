package com.branelor.core.ui.customviews

import android.view.View

/** [value] density-independent pixels in pixels. */
internal fun View.dp(value: Int): Int = (value * resources.displayMetrics.density + 0.5f).toInt()
