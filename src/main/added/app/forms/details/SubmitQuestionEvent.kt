package app.forms.details

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import com.branelor.media.sytalix.details.models.FormV2UI

/** A signature question chosen for signing: its id and its row's position. */
class QuestionSelection(val questionId: Int, val questionPosition: Int)

/** Opens the signature disclosure for [form]'s question [questionId], shown at row [questionPosition]. */
class SubmitQuestionEvent(val form: FormV2UI, val questionId: String, val questionPosition: String) : NavDirections {
    override val actionId: Int get() = R.id.action_form_v2_details_to_esignature_disclosure
    override val arguments: Bundle
        get() = bundleOf("form" to form, "questionId" to questionId, "questionPosition" to questionPosition)
}
