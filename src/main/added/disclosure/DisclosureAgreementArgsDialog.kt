/*
 * Carries the e-signature disclosure's navigation arguments. toBundle writes the question id, its
 * position and the form under fixed string keys, and fromBundle reads them back from those same
 * keys.
 */
package disclosure

import android.os.Bundle
import androidx.core.os.BundleCompat
import androidx.navigation.NavArgs
import com.branelor.forms.ui.models.FormItemUI

/** The e-signature disclosure's arguments: the question being signed (empty for the whole form) and the form. */
data class DisclosureAgreementArgsDialog(
    val questionId: String,
    val questionPosition: String,
    val form: FormItemUI?,
) : NavArgs {

    fun toBundle(): Bundle = Bundle().apply {
        putString("questionId", questionId)
        putString("questionPosition", questionPosition)
        putParcelable("form", form)
    }

    companion object {
        /**
         * fromBundle turns a missing question id or position into an empty string, while a missing
         * form stays null.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle): DisclosureAgreementArgsDialog = DisclosureAgreementArgsDialog(
            bundle.getString("questionId").orEmpty(),
            bundle.getString("questionPosition").orEmpty(),
            BundleCompat.getParcelable(bundle, "form", FormItemUI::class.java),
        )
    }
}
