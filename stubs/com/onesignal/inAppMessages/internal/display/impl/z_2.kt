package com.onesignal.inAppMessages.internal.display.impl

import android.animation.ValueAnimator
import android.view.View

/** Stands in for OneSignal's in-app message view animation step (R8-merged name; OneSignal is not served here). */
object z_2 {
    /** The message view is laid out again on each frame. */
    @JvmStatic
    fun a(view: View, animator: ValueAnimator) {
        view.requestLayout()
    }
}
