package app.ui.listeners

import android.view.View
import com.branelor.core.ui.customviews.OtpView

class OtpFocusClickListener(
    val otpView: OtpView,
    val focusType: Int // 0 -> first edit text, otherwise -> first enabled edit text when the clicked view is disabled
) : View.OnClickListener {
    // Moves focus to the first edit text, or to the first enabled one
    override fun onClick(view: View) {
        // Type 0 always focuses the first field. Other types act only when the clicked field is
        // disabled.
        when (focusType) {
            0 -> {
                otpView.editTexts.firstOrNull()?.requestFocusFromTouch()
            }

            else -> {
                if (!view.isEnabled) {
                    otpView.editTexts.firstOrNull { it.isEnabled }?.requestFocus()
                }
            }
        }
    }
}
