package app.events.ui

import android.transition.TransitionManager
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.lifecycle.viewModelScope
import app.athleticmodels.AthleticScore
import app.athletics.AthleticScoreAdapter
import app.athletics.AthleticScoreViewHolder
import app.forms.ui.FormFieldBuilder
import app.models.WardItem
import app.velvorio.BindingHolder
import app.velvorio.WardAdapter
import com.branelor.app.R
import com.branelor.media.forms.ui.FormsFragment
import com.branelor.media.forms.ui.isFormSubmitted
import formmodels.FormModel
import kotlinx.coroutines.launch
import model.QuestionUI
import questionnaire.ui.QuestionAdapter
import questionnaire.ui.SignatureViewHolder

/**
 * Stands in for the first-commit kind-merged SwitchClickListener (whose other kinds reach the events,
 * athletics, calendar and wards screens): kind 1, a media form's check-box row opening or closing
 * its list; kind 2, the media form's submit button; kind 11, an athletics row's tap, which opens or
 * closes its buttons; kind 13, a room form's sign button, which signs
 * the question at the row's position; kind 14, a ward row of the rooms menu, which selects the ward
 * (a tap on the selected one does nothing, as on the first-commit kind's wards list).
 */
class SwitchClickListener(
    val owner: Any,
    val item: Any,
    val holder: Any,
    val caseIndex: Int,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (caseIndex) {
            1 -> {
                val builder = owner as FormFieldBuilder
                val expandView = item as LinearLayout
                TransitionManager.beginDelayedTransition(builder.layout)
                expandView.visibility = if (expandView.visibility == View.VISIBLE) View.GONE else View.VISIBLE
                val direction = if (expandView.visibility == View.VISIBLE) 1 else -1
                (holder as ImageView).setImageState(intArrayOf(android.R.attr.state_checked * direction), true)
            }
            2 -> submit(owner as FormsFragment, item as FormFieldBuilder, holder as FormModel)
            11 -> {
                val adapter = owner as AthleticScoreAdapter
                val score = item as AthleticScore
                val binding = (holder as AthleticScoreViewHolder).binding
                adapter.recyclerView?.let { androidx.transition.TransitionManager.beginDelayedTransition(it, null) }
                score.isExpanded = !score.isExpanded
                binding.groupButtons.visibility = if (score.isExpanded) View.VISIBLE else View.GONE
                binding.ivExpand.animate().rotation(if (score.isExpanded) 180f else 0f).setDuration(300).start()
            }
            14 -> {
                val adapter = owner as WardAdapter
                val ward = holder as WardItem
                if (adapter.selectedPosition != (item as BindingHolder).bindingAdapterPosition) {
                    adapter.viewModel.onClassSelected(ward)
                }
            }
            else -> {
                val adapter = owner as QuestionAdapter
                val question = item as QuestionUI
                val questionHolder = holder as SignatureViewHolder
                adapter.viewModel.selectQuestion(question.id, questionHolder.currentPosition())
            }
        }
    }

    /**
     * Posts the answers as {"section": {"properties": {field: answer}}} (answers of one field joined
     * with a space, empty ones left out); the screen shows its overlay meanwhile, then hides the form
     * once the server accepts it, else shows why not.
     */
    private fun submit(fragment: FormsFragment, builder: FormFieldBuilder, form: FormModel) {
        val viewModel = fragment.viewModel
        viewModel.statusData.value = true
        val properties = LinkedHashMap<String, Any>()
        for (field in builder.views) {
            val answer = field.readValue()
            if (answer.isEmpty()) continue
            properties[field.fieldName] = properties[field.fieldName]?.let { "$it $answer" } ?: answer
        }
        val body = mapOf<String, Any>("section" to mapOf("properties" to properties))
        viewModel.viewModelScope.launch {
            val response = try {
                viewModel.repository.api().submitForm(form.submitFormUrl, body)
            } catch (e: java.io.IOException) {
                null
            }
            viewModel.statusData.value = false
            if (response?.body()?.isSuccess == true) {
                viewModel.isFormSubmitted.value = true
            } else {
                viewModel.errorData.value = R.string.form_not_sent
            }
        }
    }
}
