/*
 * Inflates the e-signature disclosure layout and holds its root with the close and approve
 * buttons, found by id, for the dialog to wire up.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.branelor.app.R

/** The e-signature disclosure (layout dialog_esignature_disclosure_agreement): its text, close and approve buttons. */
class DialogEsignatureDisclosureAgreementBinding(
    private val rootView: View,
    @JvmField val closeButton: View,
    @JvmField val approveButton: View,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        /**
         * When attachToParent is true the root is added to parent after inflation. A null parent
         * leaves it detached.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DialogEsignatureDisclosureAgreementBinding {
            val view = inflater.inflate(R.layout.dialog_esignature_disclosure_agreement, parent, false)
            if (attachToParent) parent?.addView(view)
            // findViewById searches from the root, which includes the root itself.
            return DialogEsignatureDisclosureAgreementBinding(view, view.findViewById(R.id.closeButton), view.findViewById(R.id.approveButton))
        }
    }
}
