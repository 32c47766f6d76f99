package com.branelor.core.ui.customviews.blurkit

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * Root of dialogs laid over a screen. It lays its children out as a FrameLayout does and draws
 * no blur: what lies behind shows through the dialog's own dimmed window.
 */
class BlurLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr)
