package esignature

import androidx.appcompat.widget.AppCompatImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.google.android.material.button.MaterialButton

/** The e-signature disclosure: its close button (declines) and its approve button; [variant] is 0. */
class ESignatureDisclosureAgreementBinding(
    private val rootView: ConstraintLayout,
    val btnDecline: AppCompatImageButton,
    val btnApprove: MaterialButton,
    val variant: Int,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView
}
