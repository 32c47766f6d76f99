/*
 * Handles key presses in one OTP field: Enter in the last field hides the keyboard, and Delete in
 * an empty field moves focus to the previous field.
 */
package app.ui.listeners

import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import app.media.ViewUtils
import com.branelor.core.ui.customviews.OtpView

class OtpKeyListener(
    val previousEditText: EditText?,
    val otpView: OtpView,
    val currentEditText: EditText
) : View.OnKeyListener {

    override fun onKey(view: View?, keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_ENTER -> {
                if (view == otpView.editTexts.lastOrNull()) {
                    ViewUtils.hideKeyboard(otpView)
                }
            }

            KeyEvent.KEYCODE_DEL -> {
                previousEditText?.let {
                    // Moves back only when this field is already empty.
                    previousEditText.takeIf { view is EditText && (view.text.isNullOrEmpty()) }
                        ?.let { _ ->
                            OtpView.moveFocus(currentEditText, it)
                        }
                }
            }
        }
        // False leaves the key for the field's own handling.
        return false
    }
}
