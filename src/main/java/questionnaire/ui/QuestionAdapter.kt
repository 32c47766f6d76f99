/*
 * Shows a questionnaire in a RecyclerView, with one row layout for each answer kind: text, single
 * choice, multiple choice, date and time, email, phone, scale and signature. getItemViewType turns
 * each QuestionUI's type into a view type. onCreateViewHolder inflates that layout, checks its
 * child views and wraps them in a binding and holder. onBindViewHolder fills the row from the
 * question and from the answers held by viewModel. Branches clear state a recycled row may still
 * carry, such as the error background, old text watchers, slider listeners and option views,
 * before restoring the saved answer. User input goes to listener objects built with the adapter
 * and the question, and every bind reads the saved answers back from viewModel.
 */
package questionnaire.ui

import analytics.tasks.AppUtils
import android.content.Context
import android.os.Bundle
import android.text.InputFilter
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ImageSpan
import android.text.style.RelativeSizeSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioGroup
import androidx.appcompat.widget.AppCompatCheckedTextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.auth.login.AppConfig
import app.behavior.notes.NoteActionLambda
import app.events.ui.SwitchClickListener
import app.forms.rooms.ClickDispatcher
import app.forms.ui.ToggleOrPickClickListener
import app.main.ui.OptionSelectionHandler
import app.media.ViewUtils
import app.questionnaire.ui.CallbackWrapper
import app.questionnaire.ui.EditorActionHandler
import app.ui.adapters.ItemDiffCallback
import classwork.ClassworkListBinding
import classinfo.ClassInfoBinding
import app.chat.databinding.ChatItemBinding
import layouts.LayoutBinder
import comparators.OptionOrderComparator
import pickers.DatePickerBuilder
import androidx.viewbinding.ViewBindings
import com.google.android.material.datepicker.SingleDateSelector
import com.google.android.material.timepicker.TimeFormat
import com.google.android.material.button.MaterialButton
import com.google.android.material.checkbox.MaterialCheckBox
import com.google.android.material.radiobutton.MaterialRadioButton
import com.google.android.material.slider.Slider
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.android.material.timepicker.MaterialTimePicker
import utils.ListUtils
import utils.ColorUtils
import kotlin.jvm.internal.Ref
import fonts.FontResources
import recycler.AdapterBase
import recycler.BaseViewHolder
import options.OptionAdapter
import model.AnswerType
import model.AnswerUI
import model.QuestionUI
import model.SignatureUI

/**
 * List adapter over QuestionUI items that hands itself to every holder. Listeners therefore reach
 * viewModel and the other members through holder.adapter, not through a captured outer reference.
 */
class QuestionAdapter(
    val viewModel: QuestionViewModel,
    parentFragmentManager: FragmentManager
) : AdapterBase<QuestionUI, BaseViewHolder>(
    DIFF_CALLBACK) {

    val fragmentManager: FragmentManager = parentFragmentManager

    /** Shows [questions] as the form's rows. */
    fun setForm(questions: List<QuestionUI>) = submitList(questions)

    /**
     * The view type comes straight from the question's AnswerType. onCreateViewHolder maps 1 and 2
     * to the text row and 3 to 8 to the other kinds. It maps 12, and any value it does not list,
     * to the signature row.
     */
    override fun getItemViewType(position: Int): Int {
        return getItem(position).type.viewType
    }

    /**
     * Builds the row heading from a string resource, a space, the question number, a slash and the
     * total. For question 3 of 10 the result is the resource text followed by " 3/10". The adapter
     * argument is not read, and the builder is returned through toString().
     */
    private fun buildQuestionTitle (
        adapter: QuestionAdapter,
        viewContext: Context,
        questionUi: QuestionUI
    ): String {
        val builder = SpannableStringBuilder()
        builder.append(viewContext.getString(2132018007))
        builder.append(" ")
        builder.append(questionUi.number.toString())
        val span = RelativeSizeSpan(0.9f)

        // spanStart is the length before the "/total" suffix is appended, so the span starts
        // exactly at the slash. In the 3-of-10 example it covers only "/10".
        val spanStart = builder.length
        val fullTitle = "/" + questionUi.total
        builder.append(fullTitle)

        // SPAN_INCLUSIVE_EXCLUSIVE means text inserted at the span's start would join it, but text
        // appended after its end would not.
        builder.setSpan(span, spanStart, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        return builder.toString()
    }


    /**
     * Picks one set of four colour state lists for an answered slider and another for an
     * unanswered one. onBindViewHolder passes questionUi.answer != null, so a slider whose
     * question has an answer object gets the first set. Both branches set the same four
     * properties: thumb stroke, active track, inactive track and inactive ticks. A recycled slider
     * therefore never keeps colours from the other state.
     */
    private fun applySliderColors(
        adapter: QuestionAdapter,
        viewContext: Context,
        slider: Slider,
        isSliderAble: Boolean
    ) {
        // Colours are read from viewContext on each call, so they follow that context's theme.
        if (isSliderAble) {
            slider.setThumbStrokeColor(
                viewContext.getColorStateList(2131100483))
            slider.setTrackActiveTintList (
                viewContext.getColorStateList(2131100483))
            slider.setTrackInactiveTintList (
                viewContext.getColorStateList(2131100499))
            slider.setTickInactiveTintList(
                viewContext.getColorStateList(2131100500))
        } else {
            slider.setThumbStrokeColor(
                viewContext.getColorStateList(2131099811))
            slider.setTrackActiveTintList(
                viewContext.getColorStateList(2131099809))
            slider.setTrackInactiveTintList(
                viewContext.getColorStateList(2131099809))
            slider.setTickInactiveTintList(
                viewContext.getColorStateList(2131099811))
        }
    }

    /**
     * Dispatches on the holder's class, not on the view type, so the holder built in
     * onCreateViewHolder decides which branch runs. Each branch reads the item at position and the
     * saved answer from viewModel, keyed by the question id, and resets every visibility it
     * controls.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        when(holder) {
            is TextAnswerViewHolder -> {
                // Text answer rows: both text view types share this branch and layout.
                val questionUi = getItem(position)
                // A recycled row keeps its last background, so both cases are set. Resource 0
                // removes the error background when the question has no error.
                if(questionUi.hasError){
                    (holder.binding.root as ConstraintLayout).setBackgroundResource(2131230874)
                }else {
                    (holder.binding.root as ConstraintLayout).setBackgroundResource(0)
                }

                (holder.binding.seventh as AppCompatTextView).text = buildQuestionTitle(
                    holder.adapter,
                    (holder.binding.root as ConstraintLayout).context,
                    questionUi
                )
                (holder.binding.fifth as AppCompatTextView).text = questionUi.text

                // The rule supplies the required flag, the description, the length limit and, in
                // other branches, the dropdown, date, time and scale settings.
                val ruleUi = questionUi.rule

                // The optional indicator is shown only when the question is not required, and the
                // description line only when the rule's description is non-empty.
                if(ruleUi.isRequired) ViewUtils.markRequired(holder.binding.fifth as AppCompatTextView)
                (holder.binding.fourth as AppCompatTextView).visibility = if(ruleUi.isRequired) View.GONE else View.VISIBLE
                (holder.binding.sixth as AppCompatTextView).visibility = if(ruleUi.description.isNotEmpty()) View.VISIBLE else View.GONE
                (holder.binding.sixth as AppCompatTextView).text = ruleUi.description
                (holder.binding.second as TextInputLayout).counterMaxLength = ruleUi.maxLength
                // The same maxLength feeds both the visible counter and a LengthFilter, so input
                // stops where the counter ends. With maxLength 50, the 51st character is rejected.
                // Assigning a new array replaces any filters the field had before.
                val filterCount = ruleUi.maxLength
                val filters = arrayOf<InputFilter>(InputFilter.LengthFilter(filterCount))
                val answerEditText = holder.binding.first as TextInputEditText
                answerEditText.filters = filters

                // View types 1 and 2 share this layout. Only LONG_ANSWER questions get the taller,
                // top-aligned field.
                if (questionUi.type == AnswerType.LONG_ANSWER) {
                    answerEditText.minHeight = MIN_ANSWER_HEIGHT
                    answerEditText.gravity = Gravity.TOP
                    answerEditText.textAlignment = View.TEXT_ALIGNMENT_GRAVITY
                }
                // Saved answer for this question, or null when nothing has been stored. In that
                // case setText(null) leaves the field empty.
                val getAnss = holder.adapter.viewModel.answers[questionUi.id]
                (answerEditText.tag as? AnswerTextWatcher)?.let { answerEditText.removeTextChangedListener(it) }
                // The old watcher, found through the tag, was removed just before this line. So
                // filling in the saved text does not report into the watcher built for the
                // question this view showed before.
                answerEditText.setText(getAnss?.text)
                // The new watcher is attached only after setText, so the restored text does not
                // reach it as an edit. Its reference is kept in the tag so the next bind can
                // detach it.
                val answerWatcher = AnswerTextWatcher(holder.adapter, questionUi, 3)
                answerEditText.addTextChangedListener(answerWatcher)
                answerEditText.tag = answerWatcher
                // setOnEditorActionListener replaces the previous handler, so a recycled field
                // holds only this one.
                answerEditText.setOnEditorActionListener(EditorActionHandler(5, holder.binding))
                (holder.binding.third as AppCompatTextView).visibility = if (questionUi.hasError) View.VISIBLE else View.GONE
            }
            is SingleChoiceViewHolder -> {
                // Single choice shows either a dropdown backed by an option list or an inline
                // RadioGroup, chosen by rule.isDropdown.
                val question = getItem(position)

                if(question.hasError) {
                    (holder.binding.root as ConstraintLayout).setBackgroundResource(2131230874)
                } else {
                    (holder.binding.root as ConstraintLayout).setBackgroundResource(0)
                }

                (holder.binding.seventh as AppCompatTextView).text = buildQuestionTitle(
                    holder.adapter,
                    (holder.binding.root as ConstraintLayout).context,
                    question
                )
                (holder.binding.sixth as AppCompatTextView).text = question.text

                val ruleUi = question.rule

                if(ruleUi.isRequired) ViewUtils.markRequired(holder.binding.sixth as AppCompatTextView)
                (holder.binding.fourth as AppCompatTextView).visibility = if (ruleUi.isRequired) View.GONE else View.VISIBLE

                (holder.binding.third as AppCompatTextView).visibility = if (ruleUi.description.isNotEmpty()) View.VISIBLE else View.GONE
                (holder.binding.third as AppCompatTextView).text = ruleUi.description
                // Both controls get a visibility on every bind, so a recycled row drops the mode
                // its previous question used.
                val dropdown = holder.binding.fifth as AppCompatCheckedTextView
                dropdown.visibility = if(ruleUi.isDropdown) View.VISIBLE else View.GONE
                val radioGroup = holder.binding.first as RadioGroup
                radioGroup.visibility = if(!ruleUi.isDropdown) View.VISIBLE else View.GONE
                val allOptionsUi = question.options
                val questionId = question.id
                val questionViewModel = holder.adapter.viewModel
                // In dropdown mode, the options go to a new OptionAdapter in their given order,
                // with a NoteActionLambda bound to this row and question as its callback. The
                // dropdown's click goes to ClickDispatcher with the dropdown and binding.
                if(ruleUi.isDropdown) {
                   dropdown.setOnClickListener (ClickDispatcher(4,
                       dropdown,
                       holder.binding)
                   )

                    val optionAdapter = OptionAdapter(questionViewModel, questionId,
                        NoteActionLambda(holder.binding, holder.adapter, question, 2))
                    optionAdapter.submitList(allOptionsUi)
                    (holder.binding.second as RecyclerView).adapter = optionAdapter
                } else {
                    // Inline mode orders the options with OptionOrderComparator before building
                    // buttons, unlike the dropdown list above.
                    val sortedOptions = ListUtils.sortedWith(allOptionsUi, OptionOrderComparator(26))
                    // A recycled group still holds the previous question's buttons, so they are
                    // cleared before this question's are added.
                    radioGroup.removeAllViews()
                    for(optionUi in sortedOptions) {
                        // Each button is inflated with attachToRoot false and added explicitly
                        // below, once its state is set.
                        val radioButton = LayoutInflater.from(radioGroup.context).inflate(
                            2131558707,
                            radioGroup, false) as MaterialRadioButton
                        // The button whose option id equals the stored optionId starts checked.
                        // With no stored answer, the safe call yields null and every button stays
                        // unchecked.
                        val answerForQuestion = questionViewModel.answers[questionId]
                        if(answerForQuestion?.optionId == optionUi.id) {
                            radioButton.isChecked = true
                        }
                        radioButton.text = optionUi.text
                        // Each button gets its own listener that carries the question and the
                        // option it stands for.
                        radioButton.setOnClickListener(
                            OptionClickListener(holder.adapter, question, optionUi, 1)
                        )
                        // RadioGroup tracks its checked child by view id, and adding an already
                        // checked button records that id. So a distinct id is assigned before
                        // addView.
                        radioButton.id = View.generateViewId()
                        radioGroup.addView(radioButton)
                    }
                }
                (holder.binding.eighth as AppCompatTextView).visibility = if(question.hasError) View.VISIBLE else View.GONE
            }

            is MultipleChoiceViewHolder -> {
                // Same structure as single choice, but inline options become checkboxes in a
                // LinearLayout, so several can be checked together. Saved choices come from
                // multiChoiceAnswers instead of answers.
                val question = getItem(position)

                if(question.hasError) {
                    (holder.binding.root as ConstraintLayout).setBackgroundResource(2131230874)
                } else {
                    (holder.binding.root as ConstraintLayout).setBackgroundResource(0)
                }

                (holder.binding.seventh as AppCompatTextView).text = buildQuestionTitle(
                    holder.adapter,
                    (holder.binding.root as ConstraintLayout).context, question
                )
                (holder.binding.fifth as AppCompatTextView).text = question.text

                val ruleUi = question.rule

                if(ruleUi.isRequired) ViewUtils.markRequired(holder.binding.fifth as AppCompatTextView)
                (holder.binding.fourth as AppCompatTextView).visibility = if (ruleUi.isRequired) View.GONE else View.VISIBLE

                (holder.binding.sixth as AppCompatTextView).visibility = if (ruleUi.description.isNotEmpty()) View.VISIBLE else View.GONE
                (holder.binding.sixth as AppCompatTextView).text = ruleUi.description
                // Dropdown and inline container switch visibility on rule.isDropdown, as in the
                // single choice row.
                val dropdown = holder.binding.first as AppCompatCheckedTextView
                dropdown.visibility = if(ruleUi.isDropdown) View.VISIBLE else View.GONE
                val optionsContainer = holder.binding.second as LinearLayout
                optionsContainer.visibility = if(!ruleUi.isDropdown) View.VISIBLE else View.GONE
                val allOptionsUi = question.options
                val questionId = question.id
                val questionViewModel = holder.adapter.viewModel
                if(ruleUi.isDropdown) {
                    dropdown.setOnClickListener (ClickDispatcher(3,
                        dropdown,
                        holder.binding)
                    )

                    // The dropdown list here reports through OptionSelectionHandler, where the
                    // single choice row uses NoteActionLambda.
                    val optionAdapter = OptionAdapter(questionViewModel, questionId,
                        OptionSelectionHandler(1, holder.binding, holder.adapter, question))
                    optionAdapter.submitList(allOptionsUi)
                    (holder.binding.third as RecyclerView).adapter = optionAdapter
                } else {
                    val sortedOptions = ListUtils.sortedWith(allOptionsUi, OptionOrderComparator(25))

                    // Removes the previous row's checkboxes before this question's are added.
                    optionsContainer.removeAllViews()
                    for (option  in sortedOptions) {
                        val checkbox = LayoutInflater.from(optionsContainer.context).inflate(
                            2131558699,
                            optionsContainer,
                            false
                        ) as MaterialCheckBox
                        // multiChoiceAnswers holds a collection per question. A box is checked
                        // when any entry has its option id. Comparing with == true treats a
                        // missing entry as unchecked: with saved choices for options 2 and 5, only
                        // those two boxes start checked, and with none every box is empty.
                        val answerForQuestion = questionViewModel.multiChoiceAnswers[questionId]

                        if (answerForQuestion?.any { it.optionId == option.id } == true) {
                            checkbox.isChecked = true
                        }
                        checkbox.text = option.text
                        checkbox.setOnClickListener(
                            OptionClickListener(holder.adapter, question, option, 0)
                        )
                        // Each checkbox gets a generated id, so the views added to the container
                        // do not share one.
                        checkbox.id = View.generateViewId()
                        optionsContainer.addView(checkbox)
                    }
                }
                (holder.binding.lock as AppCompatTextView).visibility = if (question.hasError) View.VISIBLE else View.GONE
            }

            is DateTimeViewHolder -> {
                // Date and time parts share one answer object and are shown or hidden separately
                // by rule.showDate and rule.showTime.
                val questionUi = getItem(position)

                // Ref.ObjectRef wraps the answer so the date callback and the time listener below
                // receive the same Ref.
                val answerUi = Ref.ObjectRef<AnswerUI>()

                // A question without an answer gets a new empty AnswerUI here.
                answerUi.element = questionUi.answer ?: AnswerUI()
                if (questionUi.hasError) {
                    (holder.binding.root as ConstraintLayout).setBackgroundResource(2131230874)
                } else {
                    (holder.binding.root as ConstraintLayout).setBackgroundResource(0)
                }

                // rootView supplies the context for the title and for every string resource read
                // in this branch.
                val rootView = holder.binding.root as ConstraintLayout
                (holder.binding.fourth as AppCompatTextView).text = buildQuestionTitle(
                    holder.adapter,
                    rootView.context,
                    questionUi
                )

                (holder.binding.second as AppCompatTextView).text = questionUi.text
                val ruleUi = questionUi.rule

                if (ruleUi.isRequired) ViewUtils.markRequired(holder.binding.second as AppCompatTextView)
                (holder.binding.fifth as AppCompatTextView).visibility = if (ruleUi.isRequired ) View.GONE else View.VISIBLE

                (holder.binding.third as AppCompatTextView).visibility =
                    if (ruleUi.description.isNotEmpty()) View.VISIBLE else View.GONE
                (holder.binding.third as AppCompatTextView).text = ruleUi.description
                (holder.binding.second as AppCompatTextView).text = questionUi.text
                (holder.binding.sixth as AppCompatCheckedTextView).visibility = if (ruleUi.showDate) View.VISIBLE else View.GONE
                // dateText and the date label follow showDate together.
                val dateText = holder.binding.first as AppCompatTextView
                dateText.visibility = if (ruleUi.showDate) View.VISIBLE else View.GONE

                // The shown date and time are read from viewModel.answers, not from
                // questionUi.answer, which seeds answerUi.
                val date = holder.adapter.viewModel.answers[questionUi.id]?.dateTime?.date
                val dateEmpty = ""
                val holderDate: String
                val holderTime: String
                // When the stored date passes ColorUtils.isNotNullOrEmpty, the date is reformatted
                // by AppUtils.reformatDateWithDefault and the time is shown as stored. Each falls
                // back to an empty string when null. Otherwise both views show placeholder
                // strings, so a stored time is not shown while the date is missing.
                if(ColorUtils.isNotNullOrEmpty(date)) {
                    val dateOdHolder = holder.adapter.viewModel.answers[questionUi.id]?.dateTime?.date
                    holderDate = dateOdHolder?.let { it1 -> AppUtils.reformatDateWithDefault(it1, 2, true) } ?: dateEmpty

                    val timeOfDayHolder = holder.adapter.viewModel.answers[questionUi.id]?.dateTime?.time
                    holderTime = timeOfDayHolder ?: dateEmpty
                } else {
                    holderDate = rootView.context.getString(2132017187)
                    holderTime = rootView.context.getString(2132017197)
                }

                dateText.text = holderDate
                val timeText = holder.binding.eighth as AppCompatTextView
                timeText.text = holderTime
                // A new single-date picker is built on every bind, so each row's picker carries
                // its own callback for the question bound now.
                val datePickerBuilder =
                    DatePickerBuilder(SingleDateSelector())
                datePickerBuilder.titleText = rootView.context.getString(2132017284)
                datePickerBuilder.titleTextResId = 0

                val datePicker = datePickerBuilder.build()

                // Confirming a date runs DatePickedCallback through CallbackWrapper with the
                // holder, the shared answer Ref, the question and the adapter.
                datePicker.addOnPositiveButtonClickListener(CallbackWrapper(2, DatePickedCallback(holder,
                    answerUi, questionUi, holder.adapter))::dispatch)

                // A tap on the date text hands the picker and the adapter to ClickDispatcher.
                // Nothing in this branch shows the picker itself.
                dateText.setOnClickListener (ClickDispatcher(1,
                    datePicker,
                    holder.adapter))

                (holder.binding.lock as AppCompatTextView).visibility = if(ruleUi.showTime) View.VISIBLE else View.GONE
                // The time label and time text follow rule.showTime independently of showDate, so
                // a question can show the date, the time or both.
                timeText.visibility = if(ruleUi.showTime) View.VISIBLE else View.GONE

                // The clock format is read from the app config at bind time.
                val currentConfig = AppConfig.current()
                // Time format 1 is the 24-hour clock, 0 the 12-hour clock
                val timeModel = MaterialTimePicker.Builder().setTimeFormat(
                    if (currentConfig.is24HourFormat) TimeFormat.CLOCK_24H else TimeFormat.CLOCK_12H
                )
                timeModel.setHour(0)
                timeModel.setMinute(0)
                val timeTitle = rootView.context.getString(2132017286)
                // The picker opens at midnight with the title text; the button texts and the theme
                // keep the picker defaults.
                val formattedTime = timeModel.setTitleText(timeTitle).build()

                // Confirming a time goes to ToggleOrPickClickListener with the built picker, the
                // binding and the same answer Ref the date callback got.
                formattedTime.addOnPositiveButtonClickListener(ToggleOrPickClickListener(holder.adapter, formattedTime,
                    holder.binding, answerUi, questionUi, 1))
                // As with the date, the tap hands the time picker and the adapter to
                // ClickDispatcher.
                timeText.setOnClickListener(
                    ClickDispatcher(
                        2,
                        formattedTime,
                        holder.adapter
                    )
                )
                (holder.binding.seventh as AppCompatTextView).visibility = if (questionUi.hasError) View.VISIBLE else View.GONE
            }

            is EmailViewHolder -> {
                // Email rows set no length filter. The error text is always filled from
                // question.errorMessageRes, while hasError only decides whether it is visible.
                val question = getItem(position)
                if (question.hasError) {
                    (holder.binding.root as ConstraintLayout).setBackgroundResource(2131230874)
                } else {
                    (holder.binding.root as ConstraintLayout).setBackgroundResource(0)
                }

                (holder.binding.fifth as AppCompatTextView).text = buildQuestionTitle(
                    holder.adapter,
                    (holder.binding.root as ConstraintLayout).context,
                    question
                )
                (holder.binding.third as AppCompatTextView).text = question.text

                val ruleUi = question.rule

                // The required mark goes on the question text, and the optional indicator is
                // hidden for required questions.
                if (ruleUi.isRequired)
                    ViewUtils.markRequired(holder.binding.third as AppCompatTextView)
                (holder.binding.second as AppCompatTextView).visibility = if (ruleUi.isRequired) View.GONE else View.VISIBLE
                (holder.binding.fourth as AppCompatTextView).visibility = if (ruleUi.description.isNotEmpty()) View.VISIBLE else View.GONE
                (holder.binding.fourth as AppCompatTextView).text = ruleUi.description

                // The watcher swap follows the text row: detach the tagged watcher, restore the
                // text, then attach and tag a new one.
                val answer = holder.adapter.viewModel.answers[question.id]?.text
                val emailEditText = holder.binding.first as AppCompatEditText
                (emailEditText.tag as? AnswerTextWatcher)?.let { emailEditText.removeTextChangedListener(it) }
                emailEditText.setText(answer)

                val emailChangeListener = AnswerTextWatcher(holder.adapter, question, 0)
                emailEditText.addTextChangedListener(emailChangeListener)
                emailEditText.tag = emailChangeListener


                (holder.binding.sixth as AppCompatTextView).visibility = if (question.hasError) View.VISIBLE else View.GONE
                (holder.binding.sixth as AppCompatTextView).text = (holder.binding.root as ConstraintLayout).context.getString(
                    question.errorMessageRes
                )
            }

            is PhoneViewHolder -> {
                // Phone rows mirror the email row but use a TextInputEditText and also set an
                // editor action handler.
                val question = getItem(position)
                if (question.hasError) {
                    (holder.binding.root as ConstraintLayout).setBackgroundResource(2131230874)
                } else {
                    (holder.binding.root as ConstraintLayout).setBackgroundResource(0)
                }
                (holder.binding.fifth as AppCompatTextView).text = buildQuestionTitle(
                    holder.adapter,
                    (holder.binding.root as ConstraintLayout).context,
                    question
                )
                (holder.binding.third as AppCompatTextView).text = question.text

                val ruleUi = question.rule
                if (ruleUi.isRequired)
                    ViewUtils.markRequired(holder.binding.third as AppCompatTextView)

                (holder.binding.second as AppCompatTextView).visibility = if (ruleUi.isRequired) View.GONE else View.VISIBLE
                (holder.binding.fourth as AppCompatTextView).visibility = if (ruleUi.description.isNotEmpty()) View.VISIBLE else View.GONE
                (holder.binding.fourth as AppCompatTextView).text = ruleUi.description

                // A missing answer leaves the field empty after setText.
                val answer = holder.adapter.viewModel.answers[question.id]?.text

                val phoneEditText = holder.binding.first as TextInputEditText
                (phoneEditText.tag as? AnswerTextWatcher)?.let { phoneEditText.removeTextChangedListener(it) }
                phoneEditText.setText(answer)
                // Built with the holder, while the text row passes its binding.
                phoneEditText.setOnEditorActionListener(EditorActionHandler(4, holder))
                // Attached after setText, like the email watcher, so the restored number does not
                // reach it.
                val phoneChangeListener = AnswerTextWatcher(holder.adapter, question, 1)
                phoneEditText.addTextChangedListener(phoneChangeListener)
                phoneEditText.tag = phoneChangeListener

                (holder.binding.sixth as AppCompatTextView).visibility = if (question.hasError) View.VISIBLE else View.GONE
                (holder.binding.sixth as AppCompatTextView).text = (holder.binding.root as ConstraintLayout).context.getString(
                    question.errorMessageRes
                )
            }

            is ScaleViewHolder -> {
                // Scale rows put the answer on a Slider, whose maximum and end labels come from
                // the rule.
                val  questionUi = getItem(position)

                if(questionUi.hasError) {
                    (holder.binding.root as ConstraintLayout).setBackgroundResource(2131230874)
                } else {
                    (holder.binding.root as ConstraintLayout).setBackgroundResource(0)
                }

                (holder.binding.third as AppCompatTextView).text = buildQuestionTitle(
                    holder.adapter,
                    (holder.binding.root as ConstraintLayout).context, questionUi
                )
                (holder.binding.fourth as AppCompatTextView).text = questionUi.text

                val ruleUi = questionUi.rule

                if(ruleUi.isRequired) ViewUtils.markRequired(holder.binding.fourth as AppCompatTextView)
                (holder.binding.first as AppCompatTextView).visibility = if (ruleUi.isRequired) View.GONE else View.VISIBLE

                (holder.binding.sixth as AppCompatTextView).visibility = if (ruleUi.description.isNotEmpty()) View.VISIBLE else View.GONE
                (holder.binding.sixth as AppCompatTextView).text = ruleUi.description

                // The answer is stored as text and parsed with toFloat. An absent answer puts the
                // thumb at valueFrom.
                val answerUI = holder.adapter.viewModel.answers[questionUi.id]
                val sliderOfScale = holder.binding.fifth as Slider
                // Clearing first detaches the listener added for this slider's previous question,
                // so setting value below reports to no listener.
                sliderOfScale.clearOnChangeListeners()
                // valueTo is set before value, so the restored value is checked against this
                // question's maximum and not the previous row's.
                sliderOfScale.valueTo = ruleUi.maxValue
                sliderOfScale.value = answerUI?.text?.toFloat() ?: sliderOfScale.valueFrom
                // Colours follow whether the question has an answer object, not the slider's
                // position.
                applySliderColors(holder.adapter,
                    (holder.binding.root as ConstraintLayout).context,
                    sliderOfScale,
                    questionUi.answer != null)

                // Added after value is set, so only changes made from here on reach it.
                val sliderChangeListener =
                    SliderChangeListener(holder.adapter, holder.binding, sliderOfScale, questionUi)

                sliderOfScale.addOnChangeListener(sliderChangeListener)
                (holder.binding.second as AppCompatTextView).text = ruleUi.startLabel
                (holder.binding.seventh as AppCompatTextView).text = ruleUi.endLabel
                (holder.binding.eighth as AppCompatTextView).visibility = if (questionUi.hasError) View.VISIBLE else View.GONE
            }

            is SignatureViewHolder -> {

                // Signature state lives in viewModel.signatures, searched in order. The first
                // entry with this question id is used, and a new SignatureUI is used when none
                // matches.
                val question = getItem(position)
                val adapter = holder.adapter
                var answer: SignatureUI? = null

                for (sig in adapter.viewModel.signatures) {
                    if(sig.questionId == question.id) {
                        answer = sig
                        break
                    }
                }

                if(answer == null) {
                    answer = SignatureUI()
                }
                // The holder's current position is written onto the signature object on each bind,
                // including a newly created one.
                answer.position = holder.currentPosition()
                // When signed, the button is hidden and the text input layout shown; otherwise the
                // reverse.
                if(answer.isSigned) {
                    (holder.binding.first as MaterialButton).visibility = View.GONE
                    (holder.binding.third as TextInputLayout).visibility = View.VISIBLE

                    // The ImageSpan draws a drawable resource over the first character of the
                    // prefixed text built below.
                    val addSignatureDrawable = ImageSpan(
                        (holder.binding.root as ConstraintLayout).context,
                        2131231068
                    )
                    val textView = holder.binding.fourth as AppCompatTextView
                    // Leading spaces are trimmed before two are added, so rebinding does not grow
                    // the prefix. For the text "Signed" the result is "  Signed" with the icon
                    // spanning index 0 to 1. A second bind trims it back to "Signed" and yields
                    // the same string.
                    val signSpannable = textView.text.toString().trimStart().let { SpannableString("  $it") }
                    signSpannable.setSpan(
                        addSignatureDrawable,
                        0,
                        1,
                        0
                    )
                    // The text is rebuilt from toString(), so only the new span is applied.
                    textView.text = signSpannable
                } else {
                    (holder.binding.first as MaterialButton).visibility = View.VISIBLE
                    (holder.binding.third as TextInputLayout).visibility = View.GONE
                }
                // The error background is set after the signed state, with the same two cases as
                // the other rows.
                if(question.hasError) {
                    (holder.binding.root as ConstraintLayout).setBackgroundResource(2131230874)
                } else {
                    (holder.binding.root as ConstraintLayout).setBackgroundResource(0)
                }

                (holder.binding.seventh as AppCompatTextView).text = buildQuestionTitle(
                    holder.adapter,
                    (holder.binding.root as ConstraintLayout).context,
                    question
                )
                (holder.binding.fifth as AppCompatTextView).text = question.text

                val ruleUi = question.rule

                // In this layout the optional indicator is the eighth binding view and the error
                // text is lock.
                if(ruleUi.isRequired) ViewUtils.markRequired(holder.binding.fifth as AppCompatTextView)
                (holder.binding.eighth as AppCompatTextView).visibility = if(ruleUi.isRequired) View.GONE else View.VISIBLE
                (holder.binding.sixth as AppCompatTextView).visibility = if(ruleUi.description.isNotEmpty()) View.VISIBLE else View.GONE
                (holder.binding.sixth as AppCompatTextView).text = ruleUi.description
                // The sign button's listener carries the adapter, question and holder.
                val signSwitchListener = SwitchClickListener(holder.adapter, question, holder, 13)
                (holder.binding.first as MaterialButton).setOnClickListener(signSwitchListener)

                (holder.binding.lock as AppCompatTextView).visibility = if(question.hasError) View.VISIBLE else View.GONE
                // The font is loaded from a resource on each bind and applied to the signature
                // field.
                val scriptSignatureTypeFace = FontResources.getFont(
                    (holder.binding.root as ConstraintLayout).context,
                    2131296258
                )
                val signatureEditText = holder.binding.second as TextInputEditText
                signatureEditText.typeface = scriptSignatureTypeFace
                (signatureEditText.tag as? AnswerTextWatcher)?.let { signatureEditText.removeTextChangedListener(it) }
                // Unlike the other text rows, the new watcher is attached before setText, so the
                // stored text passes through it when restored.
                val signatureChangeListener = AnswerTextWatcher(holder.adapter, question, 2)
                signatureEditText.addTextChangedListener(signatureChangeListener)
                signatureEditText.tag = signatureChangeListener
                signatureEditText.setText(
                    holder.adapter.viewModel.answers[question.id]?.text
                )
            }
        }
    }

    // Looks up a required child view, failing with its resource name when it is missing
    private fun requireChildView(rootView: View, id: Int): View {
        // Every child view below is looked up here. Calls whose result is dropped only assert that
        // the view exists, so a layout missing one fails when the row is created rather than
        // during binding.
        return ViewBindings.findChildViewById<View>(rootView, id)
            ?: throw NullPointerException(
                "Missing required view with ID: " + rootView.resources.getResourceName(id)
            )
    }

    /**
     * Each case inflates its layout with attachToRoot false, since RecyclerView attaches rows
     * itself. It then looks up the children and builds the binding and holder that
     * onBindViewHolder dispatches on.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int): BaseViewHolder {
        when(viewType) {
            // Both text view types share one layout and holder. The bind step tells long answers
            // apart by AnswerType.
            1, 2 -> {
                val view = LayoutInflater.from(parent.context).inflate(2131558708, parent, false)
                val answerEditText = requireChildView(view, 2131362370) as TextInputEditText
                val answerInputLayout = requireChildView(view, 2131363180) as TextInputLayout
                val errorText = requireChildView(view, 2131363476) as AppCompatTextView
                val optionalIndicator = requireChildView(view, 2131363477) as AppCompatTextView
                val questionText = requireChildView(view, 2131363478) as AppCompatTextView
                val descriptionText = requireChildView(view, 2131363479) as AppCompatTextView
                val titleText = requireChildView(view, 2131363480) as AppCompatTextView
                requireChildView(view, 2131363523)
                // The binding receives the found views in this order. Which binding field
                // onBindViewHolder reads for each view depends on the binding class.
                val bindView = ChatItemBinding(
                    view as ConstraintLayout, answerEditText, answerInputLayout, errorText,
                    optionalIndicator, questionText, descriptionText, titleText, 11
                )
                return TextAnswerViewHolder(this, bindView)
            }

            // The single choice layout holds both the dropdown widgets and the RadioGroup, because
            // binding switches between them per question.
            3 -> {
                val view = LayoutInflater.from(parent.context).inflate(2131558706, parent, false)
                requireChildView(view, 2131362106)
                val dropdown = requireChildView(view, 2131362112) as AppCompatCheckedTextView
                val radioGroup = requireChildView(view, 2131362886) as RadioGroup
                val optionsList = requireChildView(view, 2131362957) as RecyclerView
                val optionalIndicator = requireChildView(view, 2131363454) as AppCompatTextView
                val questionText = requireChildView(view, 2131363455) as AppCompatTextView
                val descriptionText = requireChildView(view, 2131363456) as AppCompatTextView
                val titleText = requireChildView(view, 2131363457) as AppCompatTextView
                val errorText = requireChildView(view, 2131363476) as AppCompatTextView
                requireChildView(view, 2131363523)
                val bindView = ClassworkListBinding(
                    view as ConstraintLayout, dropdown, radioGroup, optionsList,
                    optionalIndicator, questionText, descriptionText, titleText, errorText
                )
                return SingleChoiceViewHolder(this, bindView)
            }
            // The multiple choice layout likewise holds the dropdown, its list and a LinearLayout
            // for inline checkboxes.
            4 -> {
                val view = LayoutInflater.from(parent.context).inflate(2131558701, parent, false)
                requireChildView(view, 2131362105)
                val dropdown = requireChildView(view, 2131362111) as AppCompatCheckedTextView
                requireChildView(view, 2131362638)
                val optionsContainer = requireChildView(view, 2131362641) as LinearLayout
                val optionsList = requireChildView(view, 2131362956) as RecyclerView
                val optionalIndicator = requireChildView(view, 2131363376) as AppCompatTextView
                val questionText = requireChildView(view, 2131363377) as AppCompatTextView
                val descriptionText = requireChildView(view, 2131363378) as AppCompatTextView
                val titleText = requireChildView(view, 2131363379) as AppCompatTextView
                val secondaryText = requireChildView(view, 2131363446) as AppCompatTextView
                val errorText = requireChildView(view, 2131363476) as AppCompatTextView
                requireChildView(view, 2131363523)
                val bindView = LayoutBinder(
                    view as ConstraintLayout, dropdown, optionsContainer, optionsList,
                    optionalIndicator, questionText, descriptionText, titleText, secondaryText,
                    errorText, 9
                )
                return MultipleChoiceViewHolder(this, bindView)
            }

            // The date and time layout holds separate text views for the date and time values and
            // their labels.
            5 -> {
                val view = LayoutInflater.from(parent.context).inflate(2131558697, parent, false)
                val dateText = requireChildView(view, 2131363287) as AppCompatTextView
                val questionText = requireChildView(view, 2131363289) as AppCompatTextView
                val descriptionText = requireChildView(view, 2131363290) as AppCompatTextView
                val optionalIndicator = requireChildView(view, 2131363291) as AppCompatTextView
                val titleText = requireChildView(view, 2131363292) as AppCompatTextView
                val dateTitle = requireChildView(view, 2131363293) as AppCompatCheckedTextView
                val errorText = requireChildView(view, 2131363476) as AppCompatTextView
                val timeText = requireChildView(view, 2131363481) as AppCompatTextView
                val timeTitle = requireChildView(view, 2131363483) as AppCompatTextView
                requireChildView(view, 2131363523)
                val bindView = LayoutBinder(
                    view as ConstraintLayout, dateText, questionText, descriptionText,
                    optionalIndicator, titleText, dateTitle, errorText, timeText, timeTitle, 8
                )
                return DateTimeViewHolder(this, bindView)
            }
            // The email field is looked up as an AppCompatEditText, while the phone field below is
            // a TextInputEditText.
            6 -> {
                val view = LayoutInflater.from(parent.context).inflate(2131558698, parent, false)
                val emailEditText = requireChildView(view, 2131362364) as AppCompatEditText
                val optionalIndicator = requireChildView(view, 2131363315) as AppCompatTextView
                val questionText = requireChildView(view, 2131363316) as AppCompatTextView
                val descriptionText = requireChildView(view, 2131363317) as AppCompatTextView
                val titleText = requireChildView(view, 2131363318) as AppCompatTextView
                val errorText = requireChildView(view, 2131363476) as AppCompatTextView
                requireChildView(view, 2131363523)
                val bindView = ClassInfoBinding(
                    view as ConstraintLayout, emailEditText, optionalIndicator, questionText,
                    descriptionText, titleText, errorText, 13
                )
                return EmailViewHolder(this, bindView)
            }

            7 -> {
                val view = LayoutInflater.from(parent.context).inflate(2131558702, parent, false)
                val phoneEditText = requireChildView(view, 2131362366) as TextInputEditText
                requireChildView(view, 2131363180)
                val optionalIndicator = requireChildView(view, 2131363403) as AppCompatTextView
                val questionText = requireChildView(view, 2131363404) as AppCompatTextView
                val descriptionText = requireChildView(view, 2131363405) as AppCompatTextView
                val titleText = requireChildView(view, 2131363406) as AppCompatTextView
                requireChildView(view, 2131363407)
                val errorText = requireChildView(view, 2131363476) as AppCompatTextView
                requireChildView(view, 2131363523)
                val binding = ClassInfoBinding(
                    view as ConstraintLayout, phoneEditText, optionalIndicator, questionText,
                    descriptionText, titleText, errorText, 14
                )

                return PhoneViewHolder(this, binding)
            }

            // The scale layout holds the slider, its start and end labels, and the common title,
            // question, description and error views.
            8 -> {
                val view = LayoutInflater.from(parent.context).inflate(2131558703, parent, false)
                val slider = requireChildView(view, 2131363037) as Slider
                val endLabel = requireChildView(view, 2131363436) as AppCompatTextView
                val optionalIndicator = requireChildView(view, 2131363437) as AppCompatTextView
                val questionText = requireChildView(view, 2131363438) as AppCompatTextView
                val descriptionText = requireChildView(view, 2131363439) as AppCompatTextView
                val startLabel = requireChildView(view, 2131363440) as AppCompatTextView
                val titleText = requireChildView(view, 2131363441) as AppCompatTextView
                val errorText = requireChildView(view, 2131363476) as AppCompatTextView
                requireChildView(view, 2131363523)
                val bindView = ClassworkListBinding(
                    view as ConstraintLayout, slider, endLabel, optionalIndicator, questionText,
                    descriptionText, startLabel, titleText, errorText, 12
                )
                return ScaleViewHolder(this, bindView)
            }
            // View type 12 and any unlisted value both produce a signature row through
            // LayoutBinder.inflate. An unexpected type therefore does not fail here but is bound
            // by the signature branch.
            12 -> {
                val bindView =  LayoutBinder.inflate(LayoutInflater.from(parent.context), parent)
                return SignatureViewHolder(this, bindView)
            }
            else -> {
                val binding =  LayoutBinder.inflate(LayoutInflater.from(parent.context), parent)
                return SignatureViewHolder(this, binding)
            }
        }
    }

    /**
     * Shared by every adapter instance.
     */
    companion object {
        /**
         * Passed to the AdapterBase constructor for comparing submitted lists.
         */
        val DIFF_CALLBACK = ItemDiffCallback(6)
        /**
         * Minimum height for long answers: AppUtils.dpToPx(200), computed once when the companion
         * object is first used.
         */
        val MIN_ANSWER_HEIGHT = AppUtils.dpToPx(200)
    }
}
