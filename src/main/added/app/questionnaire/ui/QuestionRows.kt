package app.questionnaire.ui

import android.graphics.Color
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import app.forms.details.AttachmentsDialogCollector
import com.branelor.app.R
import com.branelor.media.sytalix.details.FormV2DetailsFragment
import kotlinx.coroutines.launch
import android.view.View
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.forms.details.FormV2ViewModel
import app.forms.details.QuestionPosition
import app.ui.binding.ErrorBannerBinding
import app.ui.binding.OptionsBinding
import app.ui.binding2.SectionBinding
import app.ui.fields.QuestionFieldsBinding
import app.ui.scale.ScaleBinding
import app.ui.selection.SelectionBinding
import colors.isValidColor
import com.branelor.media.sytalix.details.models.QuestionUI
import dorneza.AttachmentAdapter
import dorneza.CheckableItemAdapter
import formmodels.CheckableOption
import infobanner.InfoBannerBinding

/*
 * The rows of the forms V2 question list (dorneza.QuestionAdapter) that the first commit lacks.
 * Each keeps its binding and the form's view model; the rows with a bind() show their question
 * from the item and the brand color, and keep each answer given in the view model.
 */

/** The question's title, marked when an answer is required. */
fun questionTitle(item: QuestionUI): String = if (item.isRequired) item.title + " *" else item.title

/** Shows a row's number, section mark, title and description. */
internal fun RecyclerView.ViewHolder.bindHead(
    viewModel: FormV2ViewModel, item: QuestionUI, number: TextView, indicator: View,
    title: TextView, description: TextView, brand: String,
) {
    val count = viewModel.questions.value.count { it !is QuestionUI.SectionElement }
    number.text = itemView.resources.getString(R.string.form_v2_question_number, item.number, count)
    indicator.isVisible = !item.hideSectionIndicator && item.sectionNumber > 0
    title.text = questionTitle(item)
    description.text = item.description
    if (brand.isValidColor()) number.setTextColor(Color.parseColor(brand))
}

/** Marks the row when the last check listed it as not answered. */
internal fun RecyclerView.ViewHolder.bindError(
    viewModel: FormV2ViewModel, item: QuestionUI, errorLayout: ErrorBannerBinding, container: View,
) {
    val errors = viewModel.validationErrors.value ?: return
    val invalid = errors.contains(QuestionPosition(item, layoutPosition))
    errorLayout.root.isVisible = invalid
    container.background = if (invalid) AppCompatResources.getDrawable(itemView.context, R.drawable.form_question_error_background) else null
}

/** The phone number row. */
class FileSizeHolder(@JvmField val binding: InfoBannerBinding, val viewModel: FormV2ViewModel) :
    RecyclerView.ViewHolder(binding.root) {

    /** Shows the required message for an empty answer, else the invalid one. */
    fun showError(requiredMessage: String, invalidMessage: String, color: String) {
        if (color.isValidColor()) {
            binding.tvQuestionNumber.setTextColor(Color.parseColor(color))
            binding.inputLayout.boxStrokeColor = Color.parseColor(color)
        }
        binding.errorLayout.root.isVisible = true
        binding.errorLayout.root.findViewById<TextView>(R.id.info).text =
            if (binding.etAnswerResponse.text.isNullOrEmpty()) requiredMessage else invalidMessage
        binding.container.background = AppCompatResources.getDrawable(itemView.context, R.drawable.form_question_error_background)
    }

    /** Marks the answer as not a phone number (Submit's check). */
    fun updateCameraIcon(color: String) = showError("", itemView.context.getString(R.string.form_v2_answer_invalid), color)
}

class ExpandableSectionViewHolder(val binding: SectionBinding, val viewModel: FormV2ViewModel) :
    RecyclerView.ViewHolder(binding.root)

/** The date row is the first-commit ListItemViewHolder (its date field opens ClickDispatcher kind 6). */
typealias DateViewHolder = ListItemViewHolder

/** The time row is the first-commit EmptyViewHolder (its time field opens ClickDispatcher kind 10). */
typealias TimeViewHolder = EmptyViewHolder

/** The date and time row is the first-commit SearchItemViewHolder (its fields open ClickDispatcher kinds 7 and 8). */
typealias DateTimeViewHolder = SearchItemViewHolder

/** Options shown as check box cards of which one is chosen. */
class SingleSelectionViewHolder(val binding: SelectionBinding, val viewModel: FormV2ViewModel) :
    RecyclerView.ViewHolder(binding.root) {
    fun bind(item: QuestionUI.SingleSelectionQuestion, brand: String) {
        bindHead(viewModel, item, binding.tvQuestionNumber, binding.sectionIndicatorView, binding.tvQuestionTitle, binding.tvDescription, brand)
        val adapter = CheckableItemAdapter(3, brand, viewModel) { option: CheckableOption ->
            item.options.forEach { it.checked = it == option }
            viewModel.answer(layoutPosition, option.id)
            binding.rvOptions.adapter?.notifyDataSetChanged()
        }
        adapter.submitList(item.options)
        binding.rvOptions.adapter = adapter
        bindError(viewModel, item, binding.errorLayout, binding.container)
    }
}

/** Options shown as check box cards of which any are chosen (bound by QuestionAdapter). */
class MultipleSelectionViewHolder(val binding: SelectionBinding, val viewModel: FormV2ViewModel) :
    RecyclerView.ViewHolder(binding.root)

/** Keeps the options checked in a multiple choice row as its answer: their ids, comma separated. */
fun FormV2ViewModel.answerOptions(position: Int, options: List<CheckableOption>) =
    answer(position, options.filter { it.checked }.joinToString(",") { it.id })

/** Check boxes that the drop-down field shows and hides; the field counts the chosen ones. */
class MultipleOptionViewHolder(val binding: OptionsBinding, val viewModel: FormV2ViewModel) :
    RecyclerView.ViewHolder(binding.root) {
    fun bind(item: QuestionUI.MultipleOptionQuestion, brand: String) {
        bindHead(viewModel, item, binding.tvQuestionNumber, binding.sectionIndicatorView, binding.tvQuestionTitle, binding.tvDescription, brand)
        val list = binding.list!!
        val dropdown = binding.dropdown!!
        fun showCount() = dropdown.setText(itemView.context.getString(com.branelor.app.R.string.form_v2_options_chosen, item.options.count { it.checked }))
        showCount()
        dropdown.setOnClickListener { list.isVisible = !list.isVisible }
        val adapter = CheckableItemAdapter(1, brand, viewModel) { option: CheckableOption ->
            option.checked = !option.checked
            viewModel.answerOptions(layoutPosition, item.options)
            showCount()
        }
        adapter.submitList(item.options)
        list.adapter = adapter
        bindError(viewModel, item, binding.errorLayout, binding.container)
    }
}

/** A slider from the question's minimum to its maximum; [defaultValue] shows until a value is chosen. */
class ScaleViewHolder(val binding: ScaleBinding, val viewModel: FormV2ViewModel) : RecyclerView.ViewHolder(binding.root) {
    fun bind(item: QuestionUI.ScaleQuestion, brand: String, defaultValue: String) {
        bindHead(viewModel, item, binding.tvQuestionNumber, binding.sectionIndicatorView, binding.tvQuestionTitle, binding.tvDescription, brand)
        binding.tvMin.text = item.min.toString()
        binding.tvMax.text = item.max.toString()
        binding.tvMinLabel.text = item.minLabel
        binding.tvMaxLabel.text = item.maxLabel
        binding.tvValue.text = item.chosen?.toString() ?: defaultValue
        val slider = binding.slider
        slider.clearOnChangeListeners()
        slider.valueFrom = item.min.toFloat()
        slider.valueTo = item.max.toFloat()
        slider.stepSize = 1f
        slider.value = (item.chosen ?: item.min).toFloat()
        slider.addOnChangeListener { _, value, fromUser ->
            if (fromUser) {
                item.chosen = value.toInt()
                binding.tvValue.text = value.toInt().toString()
                viewModel.answer(layoutPosition, value.toInt().toString())
            }
        }
        bindError(viewModel, item, binding.errorLayout, binding.container)
    }
}

/** The files added to a file question, the number it takes, and the button that adds one. */
class FileUploadViewHolder(val binding: OptionsBinding, val viewModel: FormV2ViewModel) :
    RecyclerView.ViewHolder(binding.root) {
    fun bind(item: QuestionUI.FileUploadQuestion, brand: String) {
        bindHead(viewModel, item, binding.tvQuestionNumber, binding.sectionIndicatorView, binding.tvQuestionTitle, binding.tvDescription, brand)
        binding.uploadText!!.text = itemView.context.getString(com.branelor.app.R.string.form_v2_file_limit, viewModel.maxAttachments)
        val button = binding.button!!
        if (brand.isValidColor()) button.setBackgroundColor(Color.parseColor(brand))
        button.isEnabled = item.attachments.size < viewModel.maxAttachments
        button.setOnClickListener { pickFile(item) }
        val adapter = AttachmentAdapter(viewModel, bindingAdapterPosition)
        adapter.submitList(item.attachments.toList())
        binding.list!!.adapter = adapter
        bindError(viewModel, item, binding.errorLayout, binding.container)
    }

    /** Opens the app's attachments sheet (camera, photos, files); the row shows the question's files. */
    private fun pickFile(item: QuestionUI.FileUploadQuestion) {
        val fragment = FragmentManager.findFragment<FormV2DetailsFragment>(itemView)
        fragment.viewLifecycleOwner.lifecycleScope.launch { AttachmentsDialogCollector(fragment)(item) }
    }
}
