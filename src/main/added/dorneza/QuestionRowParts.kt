package dorneza

import android.widget.TextView
import app.forms.details.TextViewItemBinder
import app.questionnaire.ui.InfoBannerViewHolder
import app.questionnaire.ui.questionTitle
import app.questionnaire.ui.answerOptions
import com.branelor.app.R
import com.branelor.media.sytalix.details.models.QuestionUI

/** The check box list of a choice question's options. */
typealias ChoiceAdapter = CheckableItemAdapter

/** Shows the question's title, marked when an answer is required. */
fun TextViewItemBinder.setQuestionTitle(textView: TextView, item: QuestionUI) {
    textView.text = questionTitle(item)
}

/** The e-mail row's error: the required message for an empty answer, else the invalid one. */
fun InfoBannerViewHolder.showError(requiredMessage: String, invalidMessage: String, color: String) {
    val message = if (binding.etAnswerResponse.text.isNullOrEmpty()) requiredMessage else invalidMessage
    bindInfo(message, message, color)
    binding.errorLayout.root.visibility = android.view.View.VISIBLE
}

/** Marks the e-mail answer as not an address (Submit's check). */
fun InfoBannerViewHolder.updateCameraIcon(color: String) = showError("", itemView.context.getString(R.string.form_v2_answer_invalid), color)

/**
 * The multiple selection row's option callback, the two-argument form the question list builds (its kind 9 is
 * not the date field's of the kind-merged app.classwork.ui.UiActionHandler): a tapped option is toggled and kept
 * as its question's answer.
 */
fun UiActionHandler(kind: Int, holder: app.questionnaire.ui.MultipleSelectionViewHolder): Callback<formmodels.CheckableOption> = { option ->
    option.checked = !option.checked
    val item = holder.viewModel.questions.value[holder.layoutPosition] as QuestionUI.MultipleSelectionQuestion
    holder.viewModel.answerOptions(holder.layoutPosition, item.options)
}
