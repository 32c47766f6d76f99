package com.branelor.core.ui.customviews

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.text.InputType
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatEditText
import app.ui.listeners.OtpFocusClickListener
import app.ui.listeners.OtpKeyListener
import app.ui.listeners.OtpTextWatcher
import com.branelor.core.ui.R
import com.google.android.material.color.MaterialColors

/**
 * One-time code entry: a row of [length] one-character fields (attribute `otpLength`, 6 by
 * default). Typing moves to the next field, deleting moves back, and a pasted code is spread over
 * the fields.
 */
class OtpView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    /** Number of characters of a complete code. */
    val length: Int

    /** The fields, first to last. */
    val editTexts: List<EditText>

    /** Same list as [editTexts]. */
    val inputs: List<EditText> get() = editTexts

    /** Characters of a paste still waiting for their field. */
    val pastedChars: MutableList<Char> = mutableListOf()

    /** Called with the whole code after every change. */
    var onOtpChanged: ((String) -> Unit)? = null

    /** True while the fields show the error outline; see [setError]. */
    var hasError: Boolean = false

    /** The code typed so far. */
    val text: String get() = editTexts.joinToString("") { it.text?.toString().orEmpty() }

    /** The code typed so far, or null when nothing is typed. */
    val otpText: String? get() = text.ifEmpty { null }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        val styled = context.obtainStyledAttributes(attrs, R.styleable.OtpView, defStyleAttr, 0)
        length = styled.getInt(R.styleable.OtpView_otpLength, DEFAULT_LENGTH).coerceAtLeast(1)
        styled.recycle()
        editTexts = List(length) { createInput() }
        editTexts.forEach { input ->
            addView(input, LayoutParams(0, dp(FIELD_HEIGHT_DP), 1f).apply {
                marginStart = dp(FIELD_GAP_DP)
                marginEnd = dp(FIELD_GAP_DP)
            })
        }
        wireInputs()
        refreshInputs(true)
    }

    /** Calls [action] with the whole code after every change. */
    fun setOnTextChanged(action: (CharSequence?) -> Unit) {
        onOtpChanged = { action(it) }
    }

    /** Calls [action] with the whole code (start 0, before 0, count its length) after every change. */
    fun setOnTextChanged(action: (CharSequence?, Int, Int, Int) -> Unit) {
        onOtpChanged = { action(it, 0, 0, it.length) }
    }

    /** Outlines every field in the error color until [hasError] is cleared and the fields refreshed. */
    fun setError() {
        hasError = true
        refreshInputs(true)
    }

    /** Enables or disables every field and redraws its outline for the current [hasError]. */
    fun refreshInputs(enabled: Boolean) {
        val outline = if (hasError) {
            MaterialColors.getColor(this, com.google.android.material.R.attr.colorError)
        } else {
            MaterialColors.compositeARGBWithAlpha(
                MaterialColors.getColor(this, com.google.android.material.R.attr.colorOnSurface),
                OUTLINE_ALPHA
            )
        }
        editTexts.forEach { input ->
            input.isEnabled = enabled
            input.background = GradientDrawable().apply {
                cornerRadius = dp(CORNER_DP).toFloat()
                setStroke(dp(1), outline)
            }
        }
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // Also reached from the View constructor, before the fields exist.
        @Suppress("SENSELESS_COMPARISON")
        if (editTexts != null) editTexts.forEach { it.isEnabled = enabled }
    }

    private fun createInput(): EditText = AppCompatEditText(context).apply {
        gravity = Gravity.CENTER
        inputType = InputType.TYPE_CLASS_NUMBER
        setTextSize(TypedValue.COMPLEX_UNIT_SP, FIELD_TEXT_SP)
        setPadding(0, 0, 0, 0)
        isSingleLine = true
    }

    private fun wireInputs() {
        editTexts.forEachIndexed { index, input ->
            val previous = editTexts.getOrNull(index - 1)
            input.addTextChangedListener(OtpTextWatcher(previous, this, editTexts.getOrNull(index + 1), input))
            input.setOnKeyListener(OtpKeyListener(previous, this, input))
            input.setOnClickListener(OtpFocusClickListener(this, 1))
        }
    }

    companion object {
        private const val DEFAULT_LENGTH = 6
        private const val FIELD_HEIGHT_DP = 48
        private const val FIELD_GAP_DP = 4
        private const val CORNER_DP = 8
        private const val FIELD_TEXT_SP = 20f
        private const val OUTLINE_ALPHA = 97

        /** Moves the focus from [from] to [to], with the cursor at the end of [to]'s text. */
        @JvmStatic
        fun moveFocus(from: EditText, to: EditText) {
            from.clearFocus()
            to.requestFocus()
            to.setSelection(to.text?.length ?: 0)
        }
    }
}
