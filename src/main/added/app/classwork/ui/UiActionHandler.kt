package app.classwork.ui

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.documents.DocumentType
import app.questionnaire.ui.MultipleSelectionViewHolder
import app.questionnaire.ui.answerOptions
import com.branelor.media.sytalix.details.models.QuestionUI
import formmodels.CheckableOption
import app.events.ui.SwitchClickListener
import app.form.FormField
import app.forms.ui.CheckedChangeListener
import app.forms.ui.FormFieldBuilder
import app.forms.ui.PickerClickListener
import app.forms.ui.RadioCheckedListener
import app.forms.ui.ToggleOrPickClickListener
import com.branelor.app.R
import com.branelor.media.forms.ui.FormsFragment
import com.branelor.media.forms.ui.submitButton
import com.google.android.material.button.MaterialButton
import com.google.android.material.checkbox.MaterialCheckBox
import common.MultiCallback
import formmodels.FormModel
import formsscreen.FormsBinding
import app.media.showMessage
import app.media.showMessageRes
import com.branelor.core.ui.ViewState
import com.branelor.materials.documents.ui.DocumentPreviewFragment
import layoutbindings.ClassInfoBinding

/**
 * Stand-in for the first-commit kind-merged UiActionHandler (src/main/java/app/classwork/ui),
 * whose 27 branches reach classwork, chat, forms, home, news, settings and notes screens: only its
 * kind 7, the document preview's loading and message state, kind 3, the media form's fields
 * built from the form, kind 6, the files picked for a forms V2 file question, kind 9, a forms V2 multiple selection's tapped option, kind 11, a behaviour note's Cancel, and kind 27, a time-zone row's check mark, are here. Drop it
 * when the first-commit class comes in.
 */
class UiActionHandler(
    @JvmField val caseId: Int,
    @JvmField val receiver: Any?,
    @JvmField val captured: Any? = null,
) : (Any?) -> Any? {

    override fun invoke(input: Any?): Any? {
        when (caseId) {
            // A time-zone row follows the chosen time zones: checked while its time zone is chosen.
            27 -> ((receiver as app.media.settings.SelectionViewHolder).binding.second as androidx.appcompat.widget.AppCompatCheckedTextView)
                .isChecked = (input as List<*>).contains(captured)
            // A behaviour note's Cancel: the note closes.
            11 -> (receiver as app.behavior.notes.NoteAdapter).viewModel
                .onAction(app.behavior.notes.OpenNoteAction(app.behavior.notes.model.NoteUI.withSelection(captured as app.behavior.notes.model.NoteUI, false)))
            // An option tapped in a form's multiple selection question: the checked ones are its answer.
            9 -> {
                val holder = receiver as MultipleSelectionViewHolder
                val option = input as CheckableOption
                option.checked = !option.checked
                val item = holder.viewModel.questions.value[holder.layoutPosition] as QuestionUI.MultipleSelectionQuestion
                holder.viewModel.answerOptions(holder.layoutPosition, item.options)
            }

            3 -> buildForm(input as FormModel, receiver as FormsFragment, captured as FormsBinding)
            // Files picked in the attachments sheet for a forms V2 file question join its files, up
            // to the form's limit; the question is answered with its first file and redrawn.
            6 -> {
                val viewModel = (receiver as com.branelor.media.sytalix.details.FormV2DetailsFragment).viewModel
                val row = captured as QuestionUI.FileUploadQuestion
                (input as List<com.branelor.attachments.provider.domain.Attachment>?)?.forEach { picked ->
                    val file = com.branelor.attachments.ui.models.AttachmentUI(picked.id, picked.fileName,
                        picked.public_url, picked.mime_type, picked.isFlagged, picked.thumbnail, picked.alt_text)
                    if (row.attachments.size < viewModel.maxAttachments && file !in row.attachments) row.attachments += file
                }
                viewModel.answer(row.position, row.attachments.firstOrNull()?.id.orEmpty())
                viewModel.questionChanged.value = row.position
            }
            7 -> {
                val state = input as ViewState
                val binding = receiver as ClassInfoBinding
                val fragment = captured as DocumentPreviewFragment

                binding.waitProgress.visibility = if (state.isLoading) View.VISIBLE else View.GONE

                // No message is shown while loading, or when the label is the screen's empty text.
                if (!state.isLoading && state.label != 2132017684) {
                    if (state.label == 2132018160) {
                        // The folder check picks the first string id. Anything else uses the second.
                        val typeRes = 2132017412.takeIf {
                            DocumentType.FOLDER.matches(fragment.documentOptions.mimeType)
                        } ?: 2132017411
                        val typeText = fragment.getString(typeRes)
                        binding.toolbar.showMessage(fragment.getString(2132018160, typeText, fragment.documentOptions.name))
                    } else {
                        binding.root.showMessageRes(state.label)
                    }
                }
            }
        }
        return Unit
    }

    /** The form's header, subheader and title, then a view per field under them, then the submit button. */
    private fun buildForm(form: FormModel, fragment: FormsFragment, binding: FormsBinding) {
        binding.headerView.text = form.headerText
        binding.headerView.visibility = if (form.headerText.isNotEmpty()) View.VISIBLE else View.GONE
        if (form.headerColor.isNotEmpty()) binding.headerView.setTextColor(Color.parseColor(form.headerColor))
        binding.subheaderView.text = form.subheaderText
        binding.subheaderView.visibility = if (form.subheaderText.isNotEmpty()) View.VISIBLE else View.GONE
        binding.titleView.text = form.title

        // The two header views stay; the fields of an earlier build go.
        val container = binding.clFormsFragmentContainer
        container.removeViews(2, container.childCount - 2)
        val builder = FormFieldBuilder(fragment.requireContext(), container, form.headerColor)
        val listener = SwitchClickListener(fragment, builder, form, 2)
        val context = builder.context
        val spacing = builder.mediumSpacing
        for (field in form.fields) {
            when (field.type?.ordinal) {
                0, 5, 6, 8 -> {
                    builder.addTextView(field, true, true)
                    builder.addTextField(field, true)
                }
                4 -> {
                    builder.addTextView(field, true, true)
                    val radioGroup = RadioGroup(context)
                    radioGroup.id = container.childCount
                    radioGroup.orientation = RadioGroup.VERTICAL
                    radioGroup.layoutParams = ConstraintLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT)
                    radioGroup.addView(builder.createRadioButton(radioGroup.resources.getString(R.string.form_yes)))
                    radioGroup.addView(builder.createRadioButton(radioGroup.resources.getString(R.string.form_no)))
                    container.addView(radioGroup)
                    FormFieldBuilder.constrainBelowPrevious(builder, radioGroup.id, 0)
                    builder.views.add(FormField(radioGroup, field.fieldId))
                }
                7 -> {
                    val labelView = builder.addTextView(field, true, true)
                    val indicatorViews = builder.addIconRow(field, labelView.id)
                    val titleTextView = indicatorViews[0] as TextView
                    val arrowIcon = indicatorViews[1] as ImageView
                    titleTextView.setPadding(titleTextView.paddingStart, spacing, titleTextView.paddingEnd, titleTextView.paddingBottom)
                    // The check boxes, hidden until the row is tapped.
                    val checkboxList = LinearLayout(context)
                    checkboxList.id = container.childCount
                    checkboxList.visibility = View.GONE
                    checkboxList.orientation = LinearLayout.VERTICAL
                    checkboxList.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    container.addView(checkboxList)
                    builder.constrainTo(checkboxList.id, spacing, titleTextView.id)
                    val selectedOptions = ArrayList<String>()
                    for (option in field.options) {
                        if (option.label.isNotEmpty()) {
                            val populate = MultiCallback(5, selectedOptions, builder, titleTextView, field)
                            val checkboxView = MaterialCheckBox(context)
                            checkboxView.text = option.label
                            val params = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                            params.setMargins(0, 0, 0, builder.smallSpacing)
                            checkboxView.layoutParams = params
                            checkboxView.setOnCheckedChangeListener(CheckedChangeListener(0, populate, option))
                            checkboxList.addView(checkboxView)
                        }
                    }
                    val toggle = SwitchClickListener(builder, checkboxList, arrowIcon, 1)
                    titleTextView.setOnClickListener(toggle)
                    labelView.setOnClickListener(toggle)
                    arrowIcon.setOnClickListener(toggle)
                    // The row's text (the checked labels) is the answer.
                    builder.views.add(FormField(titleTextView, field.fieldId))
                }
                3 -> {
                    val labelView = builder.addTextView(field, true, true)
                    val indicatorViews = builder.addIconRow(field, labelView.id)
                    val titleTextView = indicatorViews[0] as TextView
                    val arrowIcon = indicatorViews[1] as ImageView
                    titleTextView.setPadding(0, spacing, 0, 0)
                    val radioGroup = RadioGroup(context)
                    radioGroup.id = container.childCount
                    radioGroup.orientation = RadioGroup.VERTICAL
                    radioGroup.visibility = View.GONE
                    radioGroup.layoutParams = ConstraintLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT)
                    container.addView(radioGroup)
                    builder.constrainTo(radioGroup.id, 0, titleTextView.id)
                    val divider = View(context)
                    divider.id = container.childCount
                    divider.layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2)
                    divider.setBackgroundColor(divider.resources.getColor(R.color.form_divider, null))
                    container.addView(divider)
                    builder.constrainTo(divider.id, spacing, radioGroup.id)
                    for (option in field.options) {
                        if (option.label.isNotEmpty()) radioGroup.addView(builder.createRadioButton(option.label))
                    }
                    val toggle = ToggleOrPickClickListener(builder, divider, titleTextView, radioGroup, arrowIcon, 0)
                    labelView.setOnClickListener(toggle)
                    arrowIcon.setOnClickListener(toggle)
                    titleTextView.setOnClickListener(toggle)
                    builder.views.add(FormField(radioGroup, field.fieldId))
                    radioGroup.setOnCheckedChangeListener(RadioCheckedListener(radioGroup, builder, titleTextView, field, divider, arrowIcon))
                }
                2 -> {
                    // A date and a time side by side, each picked in its dialog.
                    val startLabel = builder.addTextView(field, true, false)
                    startLabel.maxLines = 2
                    if (startLabel.text.isEmpty()) startLabel.text = startLabel.resources.getString(R.string.form_date)
                    val constraints = builder.constraintSet
                    constraints.clone(container)
                    constraints.connect(startLabel.id, 3, container.getChildAt(container.childCount - 2).id, 4, builder.xLargeSpacing)
                    constraints.connect(startLabel.id, 1, 0, 1)
                    constraints.applyTo(container)
                    val endLabel = builder.addTextView(field, true, false)
                    endLabel.text = endLabel.resources.getString(R.string.form_time)
                    constraints.clone(container)
                    constraints.connect(endLabel.id, 3, startLabel.id, 3)
                    constraints.connect(endLabel.id, 1, startLabel.id, 2)
                    constraints.connect(endLabel.id, 2, 0, 2)
                    constraints.createHorizontalChain(0, 1, 0, 2, intArrayOf(startLabel.id, endLabel.id), null, 0)
                    constraints.applyTo(container)
                    val dateInput = builder.addTextField(field, false)
                    dateInput.hint = dateInput.resources.getString(R.string.form_pick_date)
                    dateInput.isFocusable = false
                    dateInput.setOnClickListener(PickerClickListener(dateInput, builder, 0))
                    constraints.clone(container)
                    constraints.connect(dateInput.id, 3, startLabel.id, 4, builder.mediumSpacing)
                    constraints.connect(dateInput.id, 6, startLabel.id, 6)
                    constraints.connect(dateInput.id, 7, startLabel.id, 7)
                    constraints.applyTo(container)
                    val timeInput = builder.addTextField(field, false)
                    timeInput.hint = timeInput.resources.getString(R.string.form_pick_time)
                    timeInput.isFocusable = false
                    timeInput.setOnClickListener(PickerClickListener(timeInput, builder, 1))
                    constraints.clone(container)
                    constraints.connect(timeInput.id, 3, dateInput.id, 3)
                    constraints.connect(timeInput.id, 6, endLabel.id, 6)
                    constraints.connect(timeInput.id, 7, endLabel.id, 7)
                    constraints.applyTo(container)
                }
                1 -> builder.addTextView(field, true, true)
                else -> {}
            }
        }

        // The submit button, below every field.
        val button = MaterialButton(context)
        button.id = container.childCount
        button.text = button.resources.getString(R.string.form_submit)
        button.setPadding(builder.hugeSpacing, button.paddingTop, builder.hugeSpacing, button.paddingBottom)
        button.layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        container.addView(button)
        FormFieldBuilder.constrainBelowPrevious(builder, button.id, builder.xLargeSpacing)
        fragment.submitButton = button
        button.setOnClickListener(listener)
    }
}
