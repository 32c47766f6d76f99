package com.branelor.core.ui.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import androidx.annotation.StringRes
import androidx.core.view.isVisible
import com.branelor.core.ui.R
import com.branelor.core.ui.ViewState
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.google.android.material.textview.MaterialTextView

/**
 * Busy indicator laid over a screen: a spinner with a line of text under it (attribute
 * `waitProgressText`, "Please wait…" by default). It takes the touches meant for what lies
 * beneath while it shows.
 */
class WaitProgress @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    private val spinner = CircularProgressIndicator(context).apply { isIndeterminate = true }

    private val label = MaterialTextView(context).apply { gravity = Gravity.CENTER }

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        isClickable = true
        isFocusable = true
        addView(spinner, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(label, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            topMargin = dp(LABEL_GAP_DP)
        })
        val styled = context.obtainStyledAttributes(attrs, R.styleable.WaitProgress, defStyleAttr, 0)
        setText(styled.getText(R.styleable.WaitProgress_waitProgressText)
            ?: context.getText(R.string.wait_progress_label))
        styled.recycle()
    }

    /** Shows [text] under the spinner; null or empty text hides the line. */
    fun setText(text: CharSequence?) {
        label.text = text
        label.isVisible = !text.isNullOrEmpty()
    }

    /** Shows the string [textRes] under the spinner; 0 hides the line. */
    fun setText(@StringRes textRes: Int) {
        setText(if (textRes == 0) null else context.getText(textRes))
    }

    /** Shows while [state] is loading, with its label. */
    fun setWaitProgressState(state: ViewState) {
        isVisible = state.isLoading
        setText(state.label)
    }

    private companion object {
        const val LABEL_GAP_DP = 8
    }
}
