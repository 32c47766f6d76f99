package app.forms.details

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavDirections

/** A question row whose answer changed, to redraw with this payload. */
data class QuestionUpdate(val position: Int)

/** A row whose element (its files, its options) changed, to redraw with this payload. */
data class ElementChange(val position: Int)

/** Back to the forms list, which then shows the form of [formUniqueId] as answered. */
class RefreshFormEvent(val formUniqueId: String) : NavDirections {
    override val actionId: Int get() = R.id.action_form_v2_details_to_forms_list
    override val arguments: Bundle get() = bundleOf("formUniqueId" to formUniqueId)
}
