package com.branelor.core.ui.customviews

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

/**
 * Text field of a form that must be filled: its hint (on the surrounding TextInputLayout when
 * there is one) ends with an asterisk.
 */
class RequiredFieldTextInputEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.editTextStyle,
) : TextInputEditText(context, attrs, defStyleAttr) {

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val layout = parent?.parent as? TextInputLayout ?: parent as? TextInputLayout
        if (layout != null) {
            layout.hint = markRequired(layout.hint)
        } else {
            hint = markRequired(hint)
        }
    }

    /** Marks the field (its layout) as wrong, or clears the mark. */
    fun setError(error: Boolean) {
        val layout = parent?.parent as? TextInputLayout
        layout?.error = if (error) " " else null
        layout?.isErrorEnabled = error
    }

    private fun markRequired(text: CharSequence?): CharSequence? =
        if (text.isNullOrEmpty() || text.endsWith("*")) text else "$text *"
}
