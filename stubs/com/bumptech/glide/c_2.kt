package com.bumptech.glide

import android.content.Context

/**
 * Stands in for an R8-merged static holder of app helpers that the build names as a Glide class
 * (com.bumptech.glide.c_2): only n(context, source, code), which UiActionHandler kind 13 calls once
 * a code has loaded. What the helper does is not known from its call; the stand-in does nothing.
 */
object c_2 {
    @JvmStatic
    fun n(context: Context, source: String, code: String) = Unit
}
