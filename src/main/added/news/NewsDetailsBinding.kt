package news

import android.widget.Button
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.branelor.core.ui.customviews.OtpView
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText

/**
 * The e-signature e-mail check in two steps: first the e-mail field ([etContainer]), then the
 * code entry ([enterOtpContainer]) with resend and discard; Continue moves from one to the other.
 */
class NewsDetailsBinding(
    private val rootView: ConstraintLayout,
    val enterOtpContainer: ConstraintLayout,
    val btnClose: AppCompatImageButton,
    val btnReSend: Button,
    val btnDiscard: MaterialButton,
    val etContainer: ConstraintLayout,
    val etAnswer: TextInputEditText,
    val imageView: ImageView,
    val otpDone: OtpView,
    val btnContinue: MaterialButton,
    val toolbarLayout: ConstraintLayout,
) : ViewBinding {

    override fun getRoot(): ConstraintLayout = rootView

    /** The first step: entering the e-mail address. */
    val firstStepLayout: ConstraintLayout get() = etContainer

    /** The second step: entering the code sent to that address. */
    val secondStepLayout: ConstraintLayout get() = enterOtpContainer

    /** The Continue button, which moves to the next step. */
    val bNext: MaterialButton get() = btnContinue

    /** The Continue button, enabled while the e-mail address is valid. */
    val submitButton: MaterialButton get() = btnContinue
}
