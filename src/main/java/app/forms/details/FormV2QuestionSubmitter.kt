/*
 * Navigates to question submission for a selection. It passes the fragment's current form with the
 * selected question id and position, both converted to strings, in a SubmitQuestionEvent.
 */
package app.forms.details

import androidx.navigation.fragment.findNavController
import com.branelor.media.sytalix.details.FormV2DetailsFragment
import com.branelor.media.sytalix.details.models.FormV2UI

class FormV2QuestionSubmitter(@JvmField val fragment: FormV2DetailsFragment) {
  suspend operator fun invoke(selection: QuestionSelection) {
    val navController = fragment.findNavController()
    val form: FormV2UI = fragment.formArgs.form
    val questionId = selection.questionId.toString()
    val questionPosition = selection.questionPosition.toString()
    navController.navigate(SubmitQuestionEvent(form, questionId, questionPosition))
  }
}
