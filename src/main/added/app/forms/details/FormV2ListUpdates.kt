package app.forms.details

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavDirections

/** The rows of invalid e-mail and phone answers, redrawn with these payloads (FormV2ListUpdater kinds 0 and 1). */
typealias QuestionUpdate = InvalidEmailField
typealias ElementChange = InvalidPhoneField

/** Back to the forms list, which then shows the form of [formUniqueId] as answered. */
class RefreshFormEvent(val formUniqueId: String) : NavDirections {
    override val actionId: Int get() = R.id.action_form_v2_details_to_forms_list
    override val arguments: Bundle get() = bundleOf("formUniqueId" to formUniqueId)
}
