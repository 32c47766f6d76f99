/*
 * Spreads typed or pasted text across the OTP fields and moves focus after each change.
 * Multi-character input is split into otpView.pastedChars, and setting the current field to the
 * first character re-enters this watcher. That pass hands the remainder to the next field, whose
 * watcher repeats the split. Every change ends by passing otpView.text to onOtpChanged.
 */
package app.ui.listeners

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import com.branelor.core.ui.customviews.OtpView

class OtpTextWatcher(
    val previousEditText: EditText?,
    val otpView: OtpView,
    val nextEditText: EditText?,
    val currentEditText: EditText
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(editableValue: Editable?) {
        if (!editableValue.isNullOrEmpty()) {
            // singleOrNull is null for more than one character, which marks a paste to split.
            val value = editableValue.toString().singleOrNull()
            if (value != null) {
                // Redirect value to next field
                nextEditText?.let { editText ->
                    otpView.pastedChars.takeIf {
                        it.isNotEmpty()
                    }?.let {
                        // The rest of the paste (all but the character this field keeps) goes on to the next field.
                        val lastValue = otpView.pastedChars.drop(1).joinToString("")
                        otpView.pastedChars.clear()
                        editText.setText(lastValue)
                    }
                    OtpView.moveFocus(currentEditText, editText)
                } ?: run {
                    // When I have no next edit text I expect the pasted value from the otp
                    otpView.pastedChars.takeIf {
                        it.isNotEmpty()
                    }?.let { list ->
                        otpView.editTexts.mapIndexed { i, editText ->
                            list.clear()
                            // After a paste reaches the last field, only that field stays enabled
                            // and focused.
                            if (i == otpView.editTexts.size - 1) {
                                editText.isEnabled = true
                                editText.requestFocus()
                            } else {
                                editText.isEnabled = false
                                editText.clearFocus()
                            }
                        }
                    }
                }
            } else {
                // Split value
                otpView.pastedChars.addAll(editableValue.toString().toList())
                // For example, pasting "123" stores [1, 2, 3] and sets this field to "1"; the
                // re-entered watcher then sends "23" to the next field.
                val firstValue =
                    otpView.pastedChars.firstOrNull()?.toString() ?: ""
                currentEditText.setText(firstValue)
                // Puts the cursor after the kept character.
                currentEditText.setSelection(firstValue.length)
            }
        } else {
            // An emptied field hands focus back to the previous one.
            if (previousEditText != null) {
                OtpView.moveFocus(currentEditText, previousEditText)
            }
        }
        otpView.onOtpChanged?.invoke(otpView.text)
    }
}
