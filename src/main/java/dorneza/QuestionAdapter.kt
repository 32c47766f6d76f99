/*
 * Shows a form's questions in a RecyclerView, with one row layout per question kind and one extra
 * footer row after the last question. getItemViewType maps each item, and the footer slot, to a
 * type constant. onCreateViewHolder inflates the layout for that constant and wraps its child
 * views in a binding. onBindViewHolder then fills the row from the item, tints it with brandColor,
 * and marks it invalid when the view model's validation set holds this item at the holder's layout
 * position. The payload overload updates parts of a row without a full rebind. brandColor and
 * defaultValue are adapter state read on every bind, so a change reaches only rows bound after it.
 */
package dorneza

import android.graphics.Color
import android.os.Bundle
import android.text.InputFilter
import android.text.TextWatcher
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.recyclerview.widget.RecyclerView
import dorneza.QuestionDatePicked as LambdaDispatcher
import dorneza.UiActionHandler
import app.diff.ClickDispatcher
import app.diff.ItemCallbackDiff
import app.events.ui.PickerResultListener
import app.forms.details.AnswerTouchListener
import app.forms.details.EmailUpdatePayload
import app.forms.details.FormV2ViewModel
import app.forms.details.PhoneUpdatePayload
import app.forms.details.QuestionPosition
import app.forms.details.TextViewItemBinder
import app.questionnaire.ui.ActionClickListener
import app.questionnaire.ui.SelectionTextWatcher as AnswerTextWatcher
import app.questionnaire.ui.BannerViewHolder
import app.questionnaire.ui.CallbackWrapper
import app.questionnaire.ui.DateTimeViewHolder
import app.questionnaire.ui.DateViewHolder
import app.questionnaire.ui.QuestionViewHolder
import app.questionnaire.ui.EditorActionHandler
import app.questionnaire.ui.InfoBannerViewHolder as EmailViewHolder
import app.questionnaire.ui.ExpandableSectionViewHolder
import app.questionnaire.ui.FileUploadViewHolder
import app.questionnaire.ui.MultipleOptionViewHolder
import app.questionnaire.ui.MultipleSelectionViewHolder
import app.questionnaire.ui.FileSizeHolder as PhoneNumberViewHolder
import app.questionnaire.ui.ScaleViewHolder
import app.questionnaire.ui.ChoiceViewHolder
import app.forms.databinding.ChatItemBinding
import app.questionnaire.ui.SingleSelectionViewHolder
import app.questionnaire.ui.PlaceholderViewHolder as TextQuestionViewHolder
import app.questionnaire.ui.TimeViewHolder
import app.ui.binding.ErrorBannerBinding
import app.news.NewsDetailsBinding
import bindings.LoadingBinding
import app.ui.binding.FooterBinding
import app.ui.binding.OptionsBinding
import app.ui.binding2.QuestionInputBinding
import app.ui.binding2.SectionBinding
import app.ui.fields.QuestionFieldsBinding
import app.ui.scale.ScaleBinding
import app.ui.selection.SelectionBinding
import clock.ClockSettings
import com.branelor.core.ui.customviews.ExpandableTextView
import com.branelor.media.sytalix.details.models.AttachmentsPayload
import com.branelor.media.sytalix.details.models.QuestionUI
import com.google.android.material.button.MaterialButton
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.slider.Slider
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.android.material.timepicker.MaterialTimePicker
import dates.DateParser
import checks.Checks
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import androidx.recyclerview.widget.ListAdapter
import androidx.appcompat.content.res.AppCompatResources
import app.util.TimeFormatter
import views.ViewLookup

/**
 * The view model passed in is also handed to every view holder created below. The companion's
 * diffCallback is the item callback ListAdapter uses to compare an old and a new list when a list
 * is submitted.
 */
class QuestionAdapter(val viewModel: FormV2ViewModel) :
    ListAdapter<QuestionUI, RecyclerView.ViewHolder>(diffCallback) {

    /**
     * Adds one slot for the footer only when Checks.isPositive accepts the real item count.
     * Otherwise the count is returned unchanged, so an empty list shows no footer. Example: five
     * questions give six rows, with the footer at position 5.
     */
    override fun getItemCount(): Int = if (Checks.isPositive(super.getItemCount())) {
        super.getItemCount() + 1 // Plus footer
    } else {
        super.getItemCount()
    }

    /**
     * The footer test uses itemCount, which already includes the footer slot, so the last adapter
     * position is always the footer whenever a footer exists.
     */
    override fun getItemViewType(position: Int): Int {
        // The footer check comes before getItem(position). The footer position lies one past the items,
        // so it must never be looked up as an item.
        if (position == itemCount - 1) {
            return QUESTION_FOOTER
        }
        // Each constant returned here must have a branch in onCreateViewHolder. The holder class
        // built there decides which branch of onBindViewHolder runs. Any QuestionUI subtype not
        // listed, SectionElement aside, reaches the else branch and throws IllegalStateException,
        // so a new subtype needs a constant here as well.
        return when (val item = getItem(position)) {
            is QuestionUI.TextQuestion -> TYPE_TEXT
            is QuestionUI.SectionElement -> TYPE_SECTION
            is QuestionUI.SingleSelectionQuestion -> TYPE_SINGLE_SELECTION
            is QuestionUI.SingleOptionQuestion -> TYPE_SINGLE_OPTION
            is QuestionUI.MultipleSelectionQuestion -> TYPE_MULTIPLE_SELECTION
            is QuestionUI.MultipleOptionQuestion -> TYPE_MULTIPLE_OPTION
            is QuestionUI.ScaleQuestion -> TYPE_SCALE
            is QuestionUI.PhoneNumberQuestion -> TYPE_PHONE_NUMBER
            is QuestionUI.EmailQuestion -> TYPE_EMAIL
            is QuestionUI.ESignatureQuestion -> QUESTION_SIGNATURE
            is QuestionUI.FileUploadQuestion -> QUESTION_FILE_UPLOAD
            is QuestionUI.DateTimeQuestion -> {
                // The type string is compared exactly, with case counting. A DateTimeQuestion with
                // "date" gets the date-only row, "time" gets the time-only row, and any other
                // value, such as "Date" or "datetime", gets the combined date-and-time row.
                when (item.type) {
                    "date" -> QUESTION_DATE_PICKER
                    "time" -> QUESTION_TIME_PICKER
                    else -> TYPE_DATE_TIME
                }
            }
            else -> throw IllegalStateException()
        }
    }

    /**
     * Dispatches on the holder's class, not on the view type. Each branch therefore relies on
     * onCreateViewHolder having built the holder that fits the item at this position. If they
     * disagree, the cast of getItem(position) throws ClassCastException.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is BannerViewHolder -> {
                // The footer row has no item behind it, so this branch never calls getItem. Both
                // clickable views get an ActionClickListener for the same holder, told apart by
                // the second argument: 0 for the button, 1 for the action text.
                val color = brandColor
                val binding = holder.binding
                (binding.button as MaterialButton).setOnClickListener(ActionClickListener(holder, 0))
                val actionText = binding.actionText as AppCompatTextView
                actionText.setOnClickListener(ActionClickListener(holder, 1))
                // Tinting runs only when brandColor passes the check. Color.parseColor throws
                // IllegalArgumentException for text it cannot read, so brandColor must hold a form
                // it accepts, such as "#1A73E8" or "#FF1A73E8".
                if (Checks.isNotEmpty(color)) {
                    actionText.setTextColor(Color.parseColor(color))
                    (binding.button as MaterialButton).setBackgroundColor(Color.parseColor(color))
                }
            }

            is TextQuestionViewHolder -> {
                // The cast holds because TextQuestionViewHolder is only created for TYPE_TEXT,
                // which getItemViewType returns only for TextQuestion items.
                val item = getItem(position) as QuestionUI.TextQuestion
                val color = brandColor
                val viewModel = holder.viewModel
                // Sections are not counted as questions
                val questionCount = viewModel.questions.value.count { it !is QuestionUI.SectionElement }
                val binding = holder.binding
                val questionNumber = binding.tvQuestionNumber
                // The string resource is filled with the item's own number first and the
                // non-section total second. The resource must therefore take two arguments in that
                // order, or String.format throws or prints them in the wrong place.
                questionNumber.text = String.format(
                    holder.itemView.resources.getString(2132018009),
                    item.number,
                    questionCount
                )
                // GONE, not INVISIBLE, so the indicator takes no space. It shows only when the
                // item does not hide it and Checks.isPositive accepts its section number.
                binding.sectionIndicatorView.visibility =
                    if (!item.hideSectionIndicator && Checks.isPositive(item.sectionNumber)) View.VISIBLE else View.GONE
                TextViewItemBinder.setQuestionTitle(binding.tvQuestionTitle, item)
                binding.tvDescription.text = item.description
                val inputLayout = binding.inputLayout
                val maxLength = item.maxLength
                // The counter limit is always set to maxLength, but the counter is turned on only
                // for a value above 0. A maxLength of 0 or below therefore shows no counter.
                inputLayout.counterMaxLength = maxLength
                inputLayout.isCounterEnabled = maxLength > 0
                if (Checks.isNotEmpty(color)) {
                    questionNumber.setTextColor(Color.parseColor(color))
                    inputLayout.boxStrokeColor = Color.parseColor(color)
                }
                // Recycled holders keep the EditText from an earlier bind. The watcher saved in
                // its tag is removed first so that the setText below does not reach a watcher
                // built for the item this row showed before.
                val answerInput = binding.etAnswerResponse
                (answerInput.tag as? TextWatcher)?.let { answerInput.removeTextChangedListener(it) }
                // The field is written in both branches, with an empty string when there is no
                // answer. Text left from a previously bound item is therefore never kept in a
                // reused row.
                if (Checks.isNotEmpty(item.answer)) {
                    answerInput.setText(item.answer)
                } else {
                    answerInput.setText("")
                }
                // The new watcher is added only after setText, so loading the stored answer does
                // not trigger it. It is kept in the tag so the next bind of this holder can find
                // and remove it.
                val answerWatcher = AnswerTextWatcher(3, holder, item)
                answerInput.addTextChangedListener(answerWatcher)
                answerInput.tag = answerWatcher
                // ScrollingMovementMethod lets a long answer scroll inside the field, and the
                // touch listener is set alongside it on the same input. The numeric first
                // arguments to these helpers differ by row kind: 3, 3 and 2 here.
                answerInput.setOnTouchListener(AnswerTouchListener(3))
                answerInput.movementMethod = ScrollingMovementMethod()
                answerInput.setOnEditorActionListener(EditorActionHandler(2, holder))
                // Assigning filters replaces the whole filter array, so any other InputFilter set
                // on this field before is dropped. Example: a limit of 200 stops typing, and trims
                // pasted text, beyond 200 characters.
                if (Checks.isPositive(maxLength)) {
                    answerInput.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength))
                }
                // While the validation set is still null, the error banner and background are not
                // touched at all. Once a set exists, every bind either shows or clears the error
                // state.
                val errors = viewModel.validationErrors.value
                if (errors != null) {
                    val errorLayout = binding.errorLayout
                    // A row counts as invalid only when the error set holds a QuestionPosition
                    // built from this item and holder.layoutPosition.
                    if (errors.contains(QuestionPosition(item, holder.layoutPosition))) {
                        if (Checks.isNotEmpty(color)) {
                            questionNumber.setTextColor(Color.parseColor(color))
                            inputLayout.boxStrokeColor = Color.parseColor(color)
                        }
                        // The else branch resets both visibility and background. This matters
                        // because a holder that showed an error for one position may be reused for
                        // a valid item.
                        errorLayout.root.visibility = View.VISIBLE
                        binding.container.background = AppCompatResources.getDrawable(binding.root.context, 2131231430)
                    } else {
                        errorLayout.root.visibility = View.GONE
                        binding.container.background = null
                    }
                }
            }

            is ExpandableSectionViewHolder -> {
                // Sections carry no number, answer or validation. The description is also set as
                // contentDescription, so accessibility services get the full text whatever the
                // expandable view currently displays.
                val section = getItem(position) as QuestionUI.SectionElement
                val binding = holder.binding
                binding.tvTitle.text = section.title
                binding.tvDescription.contentDescription = section.description
                binding.tvDescription.setExpandableText(section.description)
            }

            is PhoneNumberViewHolder -> {
                // Phone rows follow the text-row steps for number, indicator, title, counter and
                // tint. Drawing the invalid state is left to the holder's showError.
                val phoneNumber = getItem(position) as QuestionUI.PhoneNumberQuestion
                val color = brandColor
                val viewModel = holder.viewModel
                // Sections are not counted as questions
                val questionCount = viewModel.questions.value.count { it !is QuestionUI.SectionElement }
                val binding = holder.binding
                binding.tvQuestionNumber.text = String.format(
                    holder.itemView.resources.getString(2132018009),
                    phoneNumber.number,
                    questionCount
                )
                binding.sectionIndicatorView.visibility =
                    if (!phoneNumber.hideSectionIndicator && Checks.isPositive(phoneNumber.sectionNumber)) View.VISIBLE else View.GONE
                TextViewItemBinder.setQuestionTitle(binding.tvQuestionTitle, phoneNumber)
                binding.tvDescription.text = phoneNumber.description
                val inputLayout = binding.inputLayout
                val maxLength = phoneNumber.maxLength
                inputLayout.counterMaxLength = maxLength
                inputLayout.isCounterEnabled = maxLength > 0
                if (Checks.isNotEmpty(color)) {
                    binding.tvQuestionNumber.setTextColor(Color.parseColor(color))
                    inputLayout.boxStrokeColor = Color.parseColor(color)
                }
                val answerInput = binding.etAnswerResponse
                // Only a non-empty answer is written. With an empty answer the field keeps
                // whatever text it already holds.
                if (Checks.isNotEmpty(phoneNumber.answer)) {
                    answerInput.setText(phoneNumber.answer)
                }
                // The numeric first arguments here are 2 for the watcher and the touch listener
                // and 1 for the editor action handler. Compare 3, 3 and 2 for text rows and 1, 1
                // and 0 for email rows.
                answerInput.addTextChangedListener(AnswerTextWatcher(2, holder, phoneNumber))
                answerInput.setOnTouchListener(AnswerTouchListener(2))
                answerInput.movementMethod = ScrollingMovementMethod()
                answerInput.setOnEditorActionListener(EditorActionHandler(1, holder))
                if (Checks.isPositive(maxLength)) {
                    answerInput.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength))
                }
                val errors = viewModel.validationErrors.value
                if (errors != null) {
                    // Two resource strings and the brand colour go to showError, and which message
                    // appears is decided inside the holder. The valid case hides the banner and
                    // clears the container background here instead.
                    if (errors.contains(QuestionPosition(phoneNumber, holder.layoutPosition))) {
                        val root = binding.root
                        val requiredMessage = root.context.getString(2132017549)
                        val invalidMessage = root.context.getString(2132018039)
                        holder.showError(requiredMessage, invalidMessage, color)
                    } else {
                        binding.errorLayout.root.visibility = View.GONE
                        binding.container.background = null
                    }
                }
                // The camera icon is refreshed only when the item asks for it. The payload path
                // calls the same updateCameraIcon when a PhoneUpdatePayload arrives.
                if (phoneNumber.showCameraIcon) {
                    holder.updateCameraIcon(color)
                }
            }

            is EmailViewHolder -> {
                // Email rows are bound exactly like phone rows, including the showError call and
                // the camera icon. They differ only in the helper codes (1, 1 and 0) and in the
                // holder class.
                val query = getItem(position) as QuestionUI.EmailQuestion
                val color = brandColor
                val viewModel = holder.viewModel
                // Sections are not counted as questions
                val questionCount = viewModel.questions.value.count { it !is QuestionUI.SectionElement }
                val binding = holder.binding
                binding.tvQuestionNumber.text = String.format(
                    holder.itemView.resources.getString(2132018009),
                    query.number,
                    questionCount
                )
                binding.sectionIndicatorView.visibility =
                    if (!query.hideSectionIndicator && Checks.isPositive(query.sectionNumber)) View.VISIBLE else View.GONE
                TextViewItemBinder.setQuestionTitle(binding.tvQuestionTitle, query)
                binding.tvDescription.text = query.description
                val inputLayout = binding.inputLayout
                val maxLength = query.maxLength
                inputLayout.counterMaxLength = maxLength
                inputLayout.isCounterEnabled = maxLength > 0
                if (Checks.isNotEmpty(color)) {
                    binding.tvQuestionNumber.setTextColor(Color.parseColor(color))
                    inputLayout.boxStrokeColor = Color.parseColor(color)
                }
                val answerInput = binding.etAnswerResponse
                if (Checks.isNotEmpty(query.answer)) {
                    answerInput.setText(query.answer)
                }
                answerInput.addTextChangedListener(AnswerTextWatcher(1, holder, query))
                answerInput.setOnTouchListener(AnswerTouchListener(1))
                answerInput.movementMethod = ScrollingMovementMethod()
                answerInput.setOnEditorActionListener(EditorActionHandler(0, holder))
                if (Checks.isPositive(maxLength)) {
                    answerInput.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength))
                }
                val errors = viewModel.validationErrors.value
                if (errors != null) {
                    if (errors.contains(QuestionPosition(query, holder.layoutPosition))) {
                        val root = binding.root
                        val requiredMessage = root.context.getString(2132017549)
                        val invalidMessage = root.context.getString(2132018039)
                        holder.showError(requiredMessage, invalidMessage, color)
                    } else {
                        binding.errorLayout.root.visibility = View.GONE
                        binding.container.background = null
                    }
                }
                // The payload path refreshes this icon for an EmailUpdatePayload without going
                // through the full bind.
                if (query.showCameraIcon) {
                    holder.updateCameraIcon(color)
                }
            }

            is DateTimeViewHolder -> {
                // Combined row: fills a date field and a time field from the item's stored
                // strings. It builds a date picker and a time picker preset with those values, and
                // on a validation error flags each empty field on its own.
                val item = getItem(position) as QuestionUI.DateTimeQuestion
                val color = brandColor
                val viewModel = holder.viewModel
                // Sections are not counted as questions
                val questionCount = viewModel.questions.value.count { it !is QuestionUI.SectionElement }
                val binding = holder.binding
                val questionNumber: TextView = binding.tvQuestionNumber as AppCompatTextView
                questionNumber.text = String.format(
                    holder.itemView.resources.getString(2132018009),
                    item.number,
                    questionCount
                )
                TextViewItemBinder.setQuestionTitle(binding.tvQuestionTitle as TextView, item)
                (binding.tvDescription as TextView).text = item.description
                (binding.sectionIndicatorView as View).visibility =
                    if (!item.hideSectionIndicator && Checks.isPositive(item.sectionNumber)) View.VISIBLE else View.GONE
                if (Checks.isNotEmpty(color)) {
                    questionNumber.setTextColor(Color.parseColor(color))
                }
                val dateInput = binding.etDate as TextInputEditText
                val selectedDate: Long
                // DateParser turns the stored string into a Calendar whose milliseconds are shown
                // with the pattern "MMM d, yyyy" in the device language. Formatting in UTC keeps
                // the shown day in line with MaterialDatePicker, whose selections are UTC-midnight
                // millisecond values.
                if (Checks.isNotEmpty(item.date)) {
                    selectedDate = DateParser.toCalendar(item.date).timeInMillis
                    val format = SimpleDateFormat("MMM d, yyyy", Locale.getDefault())
                    format.timeZone = TimeZone.getTimeZone("UTC")
                    dateInput.setText(format.format(selectedDate))
                } else {
                    Calendar.getInstance().timeInMillis
                    dateInput.setText("")
                    // A selectedDate of 0 stands for "no date". It is passed to the picker only
                    // when item.date passes the same check, so 0 never becomes a selection.
                    selectedDate = 0L
                }
                val timeInput = binding.etTime as TextInputEditText
                var hour: Int
                val minute: Int
                if (Checks.isNotEmpty(item.time)) {
                    // Stored time is "h:mm AM/PM"; converted to a 24-hour value
                    hour = item.time.substringBefore(":").toInt()
                    // PM hours below 12 are shifted. "3:45 PM" becomes 15 and "12:30 PM"
                    // stays 12. A 12 AM hour becomes 0; other AM values keep their hour.
                    if (item.time.substringAfter(" ") == "PM" && hour < 12) {
                        hour += 12
                    }
                    if (item.time.substringAfter(" ") == "AM" && hour == 12) {
                        hour = 0
                    }
                    // Minutes are the digits between the colon and the first space. Example: "3:45
                    // PM" gives hour 15 and minute 45. Text without that shape, such as "3:45PM",
                    // leaves "45PM" after the split, and toInt throws NumberFormatException.
                    minute = item.time.substringAfter(":").substringBefore(" ").toInt()
                    timeInput.setText(TimeFormatter.format(hour, minute))
                } else {
                    timeInput.setText("")
                    // With no stored time both values are 0. These serve only to assign the
                    // locals, because the picker is preset from them only when a time exists.
                    hour = 0
                    minute = 0
                }

                // Date picker, preselected with the saved date
                val datePickerBuilder = MaterialDatePicker.Builder.datePicker()
                val root = binding.root
                datePickerBuilder.setTitleText(root.context.getString(2132017391))
                // Input mode 0 is MaterialDatePicker.INPUT_MODE_CALENDAR, so the picker opens on
                // the calendar grid rather than a text field.
                datePickerBuilder.setInputMode(0)
                if (Checks.isNotEmpty(item.date)) {
                    datePickerBuilder.setSelection(selectedDate)
                }
                // A new picker is built on every bind. Its positive-button listener wraps a
                // LambdaDispatcher holding this holder and item, and setting the field's click
                // listener replaces the one from any earlier bind.
                val datePicker = datePickerBuilder.build()
                datePicker.addOnPositiveButtonClickListener(CallbackWrapper(1, LambdaDispatcher(10, holder, item))::dispatch)
                dateInput.setOnClickListener(ClickDispatcher(7, datePicker, holder))

                // Time picker, preselected with the saved time
                val timeModel = MaterialTimePicker.Builder().setTimeFormat(
                    if (ClockSettings.current().is24Hour) 1 else 0
                )
                // The builder starts at 00:00 and takes the parsed hour and minute only when a
                // stored time exists. Example: "12:10 AM" presets hour 0 and minute 10.
                timeModel.setMinute(0)
                timeModel.setHour(0)
                if (Checks.isNotEmpty(item.time)) {
                    timeModel.setHour(hour)
                    timeModel.setMinute(minute)
                }
                val timePickerTitle = root.context.getString(2132018199)
                // The title text is added only when it is non-null.
                if (timePickerTitle != null) {
                    timeModel.setTitleText(timePickerTitle)
                }
                val timePicker = timeModel.build()
                timePicker.addOnPositiveButtonClickListener(PickerResultListener(timePicker, holder, item, 6))
                timeInput.setOnClickListener(ClickDispatcher(8, timePicker, holder))

                val errors = viewModel.validationErrors.value
                if (errors != null) {
                    // Here the invalid state is drawn per field. Each field that is still empty
                    // gets the tint and the error text, a filled field is left as it is, and the
                    // banner and background apply to the row as a whole.
                    val isInvalid = errors.contains(QuestionPosition(item, holder.layoutPosition))
                    val dateLayout = binding.dateLayout as TextInputLayout
                    val timeLayout = binding.timeLayout as TextInputLayout
                    if (isInvalid) {
                        // Reads the text already written above in this bind, so "empty" means no
                        // stored date for this item, not what the user last typed.
                        val dateText: CharSequence? = dateInput.text
                        if (dateText.isNullOrEmpty()) {
                            if (Checks.isNotEmpty(color)) {
                                questionNumber.setTextColor(Color.parseColor(color))
                                dateLayout.boxStrokeColor = Color.parseColor(color)
                            }
                            dateLayout.error = root.context.getString(2132017549)
                        }
                        val timeText: CharSequence? = timeInput.text
                        if (timeText.isNullOrEmpty()) {
                            if (Checks.isNotEmpty(color)) {
                                questionNumber.setTextColor(Color.parseColor(color))
                                timeLayout.boxStrokeColor = Color.parseColor(color)
                            }
                            timeLayout.error = root.context.getString(2132017549)
                        }
                        (binding.errorLayout as ErrorBannerBinding).root.visibility = View.VISIBLE
                        (binding.container as ConstraintLayout).background =
                            AppCompatResources.getDrawable(root.context, 2131231430)
                    } else {
                        (binding.errorLayout as ErrorBannerBinding).root.visibility = View.GONE
                        // Both field errors are cleared so that a reused row does not keep
                        // messages set for an earlier item.
                        dateLayout.error = null
                        timeLayout.error = null
                        (binding.container as ConstraintLayout).background = null
                    }
                }
            }

            is TimeViewHolder -> {
                // Time-only row: parses the stored time with the same rules as the combined row.
                // Its picker always uses format 0 (12-hour) and is built without setHour or
                // setMinute, so it opens at the builder's defaults.
                val item = getItem(position) as QuestionUI.DateTimeQuestion
                val color = brandColor
                val viewModel = holder.viewModel
                // Sections are not counted as questions
                val questionCount = viewModel.questions.value.count { it !is QuestionUI.SectionElement }
                val binding = holder.binding
                binding.tvQuestionNumber.text = String.format(
                    holder.itemView.resources.getString(2132018009),
                    item.number,
                    questionCount
                )
                binding.sectionIndicatorView.visibility =
                    if (!item.hideSectionIndicator && Checks.isPositive(item.sectionNumber)) View.VISIBLE else View.GONE
                TextViewItemBinder.setQuestionTitle(binding.tvQuestionTitle, item)
                binding.tvDescription.text = item.description
                if (Checks.isNotEmpty(color)) {
                    binding.tvQuestionNumber.setTextColor(Color.parseColor(color))
                }
                val timeInput = binding.etAnswerResponse
                if (Checks.isNotEmpty(item.time)) {
                    // Stored time is "h:mm AM/PM"; converted to a 24-hour value
                    var hour = item.time.substringBefore(":").toInt()
                    // This uses the same 12-hour to 24-hour rule as the combined question: "7:05
                    // PM" gives hour 19, a 12 PM value stays 12 and a 12 AM value becomes 0.
                    if (item.time.substringAfter(" ") == "PM" && hour < 12) {
                        hour += 12
                    }
                    if (item.time.substringAfter(" ") == "AM" && hour == 12) {
                        hour = 0
                    }
                    // The minute is taken the same way as in the combined row. For "7:05 PM" the
                    // part after the colon is "05 PM", the part before the space is "05", and
                    // toInt gives 5.
                    timeInput.setText(
                        TimeFormatter.format(hour, item.time.substringAfter(":").substringBefore(" ").toInt())
                    )
                } else {
                    timeInput.setText("")
                }
                val timeModel = MaterialTimePicker.Builder().setTimeFormat(0)
                val root = binding.root
                val timePickerTitle = root.context.getString(2132018199)
                // The title text is added only when it is non-null.
                if (timePickerTitle != null) {
                    timeModel.setTitleText(timePickerTitle)
                }
                val timePicker = timeModel.build()
                // The result listener and the click dispatcher use codes 9 and 10 here, against 6
                // and 8 in the combined row. Each bind replaces the field's click listener with
                // one holding this bind's picker.
                timePicker.addOnPositiveButtonClickListener(PickerResultListener(timePicker, holder, item, 9))
                timeInput.setOnClickListener(ClickDispatcher(10, timePicker, holder))
                val errors = viewModel.validationErrors.value
                if (errors != null) {
                    // Only an empty time field gets the tint and error text. The banner and error
                    // background show whenever the row is in the validation set.
                    if (errors.contains(QuestionPosition(item, holder.layoutPosition))) {
                        val timeText: CharSequence? = timeInput.text
                        if (timeText.isNullOrEmpty()) {
                            if (Checks.isNotEmpty(color)) {
                                binding.tvQuestionNumber.setTextColor(Color.parseColor(color))
                                binding.inputLayout.boxStrokeColor = Color.parseColor(color)
                            }
                            binding.inputLayout.error = root.context.getString(2132017549)
                        }
                        binding.errorLayout.root.visibility = View.VISIBLE
                        binding.container.background = AppCompatResources.getDrawable(root.context, 2131231430)
                    } else {
                        binding.errorLayout.root.visibility = View.GONE
                        // Clearing the field error keeps a reused row from showing a message
                        // raised for another item.
                        binding.inputLayout.error = null
                        binding.container.background = null
                    }
                }
            }

            is DateViewHolder -> {
                // Date-only row: shows the stored date with the same UTC "MMM d, yyyy" formatting
                // as the combined row. Its picker is built without setSelection, so it does not
                // open on the stored date.
                val item = getItem(position) as QuestionUI.DateTimeQuestion
                val color = brandColor
                val viewModel = holder.viewModel
                // Sections are not counted as questions
                val questionCount = viewModel.questions.value.count { it !is QuestionUI.SectionElement }
                val binding = holder.binding
                binding.tvQuestionNumber.text = String.format(
                    holder.itemView.resources.getString(2132018009),
                    item.number,
                    questionCount
                )
                TextViewItemBinder.setQuestionTitle(binding.tvQuestionTitle, item)
                binding.tvDescription.text = item.description
                val dateInput = binding.etAnswerResponse
                if (Checks.isNotEmpty(item.date)) {
                    val format = SimpleDateFormat("MMM d, yyyy", Locale.getDefault())
                    format.timeZone = TimeZone.getTimeZone("UTC")
                    dateInput.setText(format.format(DateParser.toCalendar(item.date).timeInMillis))
                } else {
                    Calendar.getInstance().timeInMillis
                    dateInput.setText("")
                }
                binding.sectionIndicatorView.visibility =
                    if (!item.hideSectionIndicator && Checks.isPositive(item.sectionNumber)) View.VISIBLE else View.GONE
                if (Checks.isNotEmpty(color)) {
                    binding.tvQuestionNumber.setTextColor(Color.parseColor(color))
                }
                val datePickerBuilder = MaterialDatePicker.Builder.datePicker()
                val root = binding.root
                datePickerBuilder.setTitleText(root.context.getString(2132017391))
                datePickerBuilder.setInputMode(0)
                val datePicker = datePickerBuilder.build()
                // The wrapper and dispatcher codes are 0 and 9 here, against 1 and 10 in the
                // combined row. The field click dispatcher uses 6, against 7 there.
                datePicker.addOnPositiveButtonClickListener(CallbackWrapper(0, LambdaDispatcher(9, holder, item))::dispatch)
                dateInput.setOnClickListener(ClickDispatcher(6, datePicker, holder))
                val errors = viewModel.validationErrors.value
                if (errors != null) {
                    // As in the other picker rows, only an empty field gets the field-level error
                    // text. The banner and background follow the row's presence in the validation
                    // set.
                    if (errors.contains(QuestionPosition(item, holder.layoutPosition))) {
                        val dateText: CharSequence? = dateInput.text
                        if (dateText.isNullOrEmpty()) {
                            if (Checks.isNotEmpty(color)) {
                                binding.tvQuestionNumber.setTextColor(Color.parseColor(color))
                                binding.inputLayout.boxStrokeColor = Color.parseColor(color)
                            }
                            binding.inputLayout.error = root.context.getString(2132017549)
                        }
                        binding.errorLayout.root.visibility = View.VISIBLE
                        binding.container.background = AppCompatResources.getDrawable(root.context, 2131231430)
                    } else {
                        binding.errorLayout.root.visibility = View.GONE
                        binding.inputLayout.error = null
                        binding.container.background = null
                    }
                }
            }

            is SingleSelectionViewHolder -> {
                // Single-selection, single-option, multiple-option, scale, signature and upload
                // rows bind themselves inside their holders. The adapter supplies only the cast
                // item and brandColor, plus defaultValue for scale rows.
                holder.bind(getItem(position) as QuestionUI.SingleSelectionQuestion, brandColor)
            }

            is ChoiceViewHolder -> {
                holder.bind(getItem(position) as QuestionUI.SingleOptionQuestion, brandColor)
            }

            is MultipleSelectionViewHolder -> {
                // Multiple-selection rows are bound here rather than in the holder. They fill the
                // header like the text rows, then give the options to a nested list.
                val item = getItem(position) as QuestionUI.MultipleSelectionQuestion
                val color = brandColor
                val binding = holder.binding
                if (Checks.isNotEmpty(color)) {
                    (binding.tvQuestionNumber as AppCompatTextView).setTextColor(Color.parseColor(color))
                }
                val viewModel = holder.viewModel
                // Sections are not counted as questions
                val questionCount = viewModel.questions.value.count { it !is QuestionUI.SectionElement }
                val questionNumber: TextView = binding.tvQuestionNumber as AppCompatTextView
                questionNumber.text = String.format(
                    holder.itemView.resources.getString(2132018009),
                    item.number,
                    questionCount
                )
                (binding.sectionIndicatorView as View).visibility =
                    if (!item.hideSectionIndicator && Checks.isPositive(item.sectionNumber)) View.VISIBLE else View.GONE
                TextViewItemBinder.setQuestionTitle(binding.tvQuestionTitle as TextView, item)
                (binding.tvDescription as TextView).text = item.description
                // A fresh ChoiceAdapter is built and given the item's options on every bind. A
                // recycled row's nested list is therefore replaced by one for the current item
                // instead of updating the old adapter.
                val optionsAdapter = ChoiceAdapter(3, color, viewModel, UiActionHandler(9, holder))
                optionsAdapter.submitList(item.options)
                (binding.rvOptions as RecyclerView).adapter = optionsAdapter
                val errors = viewModel.validationErrors.value
                if (errors != null) {
                    // On error the number is tinted again with the same colour. The container then
                    // gets the error drawable, looked up through the root view's context.
                    if (errors.contains(QuestionPosition(item, holder.layoutPosition))) {
                        if (Checks.isNotEmpty(color)) {
                            (binding.tvQuestionNumber as AppCompatTextView).setTextColor(Color.parseColor(color))
                        }
                        (binding.errorLayout as ErrorBannerBinding).root.visibility = View.VISIBLE
                        (binding.container as ConstraintLayout).background =
                            AppCompatResources.getDrawable((binding.root as ConstraintLayout).context, 2131231430)
                    } else {
                        (binding.errorLayout as ErrorBannerBinding).root.visibility = View.GONE
                        (binding.container as ConstraintLayout).background = null
                    }
                }
            }

            is MultipleOptionViewHolder -> {
                holder.bind(getItem(position) as QuestionUI.MultipleOptionQuestion, brandColor)
            }

            is ScaleViewHolder -> {
                // defaultValue is the adapter-level string set by the owner of this adapter. It is
                // passed on unchanged and read nowhere else here.
                holder.bind(getItem(position) as QuestionUI.ScaleQuestion, brandColor, defaultValue)
            }

            is QuestionViewHolder -> {
                // Signature questions use QuestionViewHolder and its bindQuestion method, not a
                // bind method like the other holders.
                holder.bindQuestion(getItem(position) as QuestionUI.ESignatureQuestion, brandColor)
            }

            is FileUploadViewHolder -> {
                // Upload rows bind through the holder. Later attachment changes arrive through the
                // payload overload below instead of a full rebind.
                val section = getItem(position) as QuestionUI.FileUploadQuestion
                val primaryColor = brandColor
                holder.bind(section, primaryColor)
            }
        }
    }

    /**
     * Called with payloads from notifyItemChanged(position, payload) or from list diffing. An
     * empty list means a full rebind is wanted, so it falls back to the two-argument overload and
     * returns.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
            return
        }
        // Only the first payload is checked here and for attachments below. A Boolean payload
        // shows or hides just the radio group of a single-option row, and any other row ignores
        // it.
        if (payloads.first() is Boolean && holder is ChoiceViewHolder) {
            val showOptions = payloads.first() as Boolean
            val radioGroup: View = holder.binding.radioGroup
            radioGroup.visibility = if (showOptions) View.VISIBLE else View.GONE
        }

        // An AttachmentsPayload rebuilds an upload row's attachment list with a new
        // AttachmentAdapter. That adapter gets the view model and the holder's
        // bindingAdapterPosition as read at this moment.
        if (payloads.first() is AttachmentsPayload && holder is FileUploadViewHolder) {
            val payload = payloads.first() as AttachmentsPayload
            val attachments = payload.attachments
            val item = getItem(position) as QuestionUI.FileUploadQuestion
            val binding = holder.binding
            val attachmentList = binding.list as RecyclerView
            val attachmentAdapter = AttachmentAdapter(holder.viewModel, holder.bindingAdapterPosition)
            attachmentAdapter.submitList(attachments)
            attachmentList.adapter = attachmentAdapter
            val itemAttachments = item.attachments
            // clear then addAll rewrites the item's own list in place, keeping the same instance.
            // A later full bind of this item then sees the attachments from this payload.
            itemAttachments.clear()
            // The limit check that follows compares the payload's count with the view model's
            // maxAttachments. With a maximum of 3, two attachments keep the upload button enabled
            // and a third disables it.
            itemAttachments.addAll(attachments)
            // Uploading is only allowed below the attachment limit
            if (payload.attachments.size < viewModel.maxAttachments) {
                (binding.button as MaterialButton).isEnabled = true
            } else {
                (binding.button as MaterialButton).isEnabled = false
            }
            val errorMessage = payload.errorMessage
            val errorLayout = binding.accessory as ErrorBannerBinding
            // A non-empty message shows the banner, sets the error background and writes the
            // message into the banner's text view. Otherwise the banner is hidden and the
            // background cleared.
            if (Checks.isNotEmpty(errorMessage)) {
                errorLayout.root.visibility = View.VISIBLE
                (binding.container as ConstraintLayout).background =
                    AppCompatResources.getDrawable((binding.root as ConstraintLayout).context, 2131231430)
                errorLayout.root.findViewById<TextView>(2131363322).text = errorMessage
            } else {
                errorLayout.root.visibility = View.GONE
                (binding.container as ConstraintLayout).background = null
            }
        }

        // The email and phone checks look at the last payload, not the first. They still apply
        // when other payloads were queued ahead of them in the same list.
        if (payloads.last() is EmailUpdatePayload && holder is EmailViewHolder) {
            holder.updateCameraIcon(brandColor)
        }
        if (payloads.last() is PhoneUpdatePayload && holder is PhoneNumberViewHolder) {
            holder.updateCameraIcon(brandColor)
        }
    }

    /**
     * Inflates with attachToRoot false, because RecyclerView adds row views itself. Each child is
     * looked up with requireView, so a layout lacking one fails right here with its resource name,
     * and the binding plus the shared view model go to the holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewModel = this.viewModel
        return when (viewType) {
            TYPE_SECTION -> {
                val view = LayoutInflater.from(parent.context).inflate(2131558541, parent, false)
                // These lookups discard their result. They only make creation fail early when the
                // layout lacks those views.
                view.requireView<ConstraintLayout>(2131362217)
                view.requireView<AppCompatTextView>(2131362880)
                view.requireView<View>(2131363004)
                val description = view.requireView<ExpandableTextView>(2131363414)
                val title = view.requireView<TextView>(2131363415)
                // The cast assumes the inflated root is a ConstraintLayout. A different root type
                // throws ClassCastException during creation.
                ExpandableSectionViewHolder(SectionBinding(view as ConstraintLayout, description, title), viewModel)
            }

            TYPE_TEXT -> {
                val view = LayoutInflater.from(parent.context).inflate(2131558539, parent, false)
                val container = view.requireView<ConstraintLayout>(2131362217)
                val inputLayout = view.requireView<TextInputLayout>(2131362287)
                view.requireView<View>(2131362310)
                val answerInput = view.requireView<TextInputEditText>(2131362363)
                val questionNumber = view.requireView<AppCompatTextView>(2131362880)
                val errorLayout = ErrorBannerBinding.bind(view.requireView<View>(2131362907))
                val sectionIndicator = view.requireView<View>(2131363004)
                val description = view.requireView<TextView>(2131363414)
                val title = view.requireView<TextView>(2131363415)
                // The trailing 3 in the binding matches the numeric codes used for text rows in
                // onBindViewHolder.
                TextQuestionViewHolder(
                    QuestionInputBinding(
                        view as ConstraintLayout, container, inputLayout, answerInput, questionNumber,
                        errorLayout, sectionIndicator, description, title, 3
                    ),
                    viewModel
                )
            }

            TYPE_SINGLE_OPTION -> {
                val view = LayoutInflater.from(parent.context).inflate(2131558537, parent, false)
                val container = view.requireView<ConstraintLayout>(2131362217)
                view.requireView<View>(2131362313)
                // The dropdown and its layout are looked up and checked but not passed to
                // ChatItemBinding. The error banner root is given for both slots of
                // IndicatorBinding.
                val dropdown = view.requireView<AutoCompleteTextView>(2131362335)
                val dropdownLayout = view.requireView<TextInputLayout>(2131362690)
                val questionNumber = view.requireView<AppCompatTextView>(2131362880)
                val radioGroup = view.requireView<RadioGroup>(2131362884)
                val errorLayout = ErrorBannerBinding.bind(view.requireView<View>(2131362908))
                val sectionIndicator = view.requireView<View>(2131363004)
                val description = view.requireView<TextView>(2131363414)
                val title = view.requireView<TextView>(2131363415)
                ChoiceViewHolder(
                    ChatItemBinding(
                        view as ConstraintLayout, container, questionNumber, sectionIndicator, title,
                        description, radioGroup, ChatItemBinding.IndicatorBinding(errorLayout.root, errorLayout.root)
                    ),
                    viewModel
                )
            }

            TYPE_MULTIPLE_OPTION -> {
                val view = LayoutInflater.from(parent.context).inflate(2131558533, parent, false)
                // The container is looked up as a LinearLayout here, unlike the other rows. The
                // layout must really use that class or the cast inside requireView fails.
                val container = view.requireView<LinearLayout>(2131362217)
                val dropdown = view.requireView<AutoCompleteTextView>(2131362335)
                val dropdownLayout = view.requireView<TextInputLayout>(2131362690)
                val options = view.requireView<RecyclerView>(2131362815)
                val questionNumber = view.requireView<AppCompatTextView>(2131362880)
                val errorLayout = ErrorBannerBinding.bind(view.requireView<View>(2131362908))
                val sectionIndicator = view.requireView<View>(2131363004)
                val description = view.requireView<TextView>(2131363414)
                val title = view.requireView<TextView>(2131363415)
                MultipleOptionViewHolder(
                    OptionsBinding(
                        view as ConstraintLayout, container, dropdown, dropdownLayout, options,
                        questionNumber, errorLayout, sectionIndicator, description, title, 3
                    ),
                    viewModel
                )
            }

            TYPE_SINGLE_SELECTION -> {
                // The single-selection binding is inflated by its own inflate method with the
                // parent, not through requireView lookups.
                SingleSelectionViewHolder(
                    SelectionBinding.inflate(LayoutInflater.from(parent.context), parent),
                    viewModel
                )
            }

            TYPE_MULTIPLE_SELECTION -> {
                val view = LayoutInflater.from(parent.context).inflate(2131558534, parent, false)
                val container = view.requireView<ConstraintLayout>(2131362217)
                view.requireView<View>(2131362315)
                val options = view.requireView<RecyclerView>(2131362815)
                val questionNumber = view.requireView<AppCompatTextView>(2131362880)
                val errorLayout = ErrorBannerBinding.bind(view.requireView<View>(2131362908))
                val sectionIndicator = view.requireView<View>(2131363004)
                val description = view.requireView<TextView>(2131363414)
                val title = view.requireView<TextView>(2131363415)
                // Multiple-selection rows use SelectionBinding built from looked-up views, while
                // single-selection rows use SelectionBinding.inflate above.
                MultipleSelectionViewHolder(
                    SelectionBinding(
                        view as ConstraintLayout, container, options, questionNumber, errorLayout,
                        sectionIndicator, description, title, 2
                    ),
                    viewModel
                )
            }

            TYPE_SCALE -> {
                val view = LayoutInflater.from(parent.context).inflate(2131558536, parent, false)
                val container = view.requireView<ConstraintLayout>(2131362217)
                val firstText = view.requireView<TextView>(2131362621)
                val questionNumber = view.requireView<AppCompatTextView>(2131362880)
                val errorLayout = ErrorBannerBinding.bind(view.requireView<View>(2131362908))
                val secondText = view.requireView<TextView>(2131362916)
                val sectionIndicator = view.requireView<View>(2131363004)
                val slider = view.requireView<Slider>(2131363036)
                val thirdText = view.requireView<TextView>(2131363198)
                val description = view.requireView<TextView>(2131363414)
                val title = view.requireView<TextView>(2131363415)
                val fourthText = view.requireView<TextView>(2131363515)
                val fifthText = view.requireView<TextView>(2131363516)
                // The five labelled text views are passed in this order together with the slider.
                // The order must match ScaleBinding's constructor.
                ScaleViewHolder(
                    ScaleBinding(
                        view as ConstraintLayout, container, firstText, questionNumber, errorLayout,
                        secondText, sectionIndicator, slider, thirdText, description, title,
                        fourthText, fifthText
                    ),
                    viewModel
                )
            }

            // Built for QUESTION_FOOTER, which getItemViewType returns only for the extra last
            // position.
            QUESTION_FOOTER -> {
                val view = LayoutInflater.from(parent.context).inflate(2131558526, parent, false)
                val actionText = view.requireView<AppCompatTextView>(2131362868)
                val button = view.requireView<MaterialButton>(2131363096)
                BannerViewHolder(FooterBinding(view as ConstraintLayout, actionText, button, 10), viewModel)
            }

            TYPE_PHONE_NUMBER -> {
                val view = LayoutInflater.from(parent.context).inflate(2131558535, parent, false)
                val container = view.requireView<ConstraintLayout>(2131362217)
                view.requireView<View>(2131362311)
                val answerInput = view.requireView<TextInputEditText>(2131362363)
                val inputLayout = view.requireView<TextInputLayout>(2131362849)
                view.requireView<TextView>(2131362850)
                val questionNumber = view.requireView<AppCompatTextView>(2131362880)
                val errorLayout = ErrorBannerBinding.bind(view.requireView<View>(2131362908))
                val sectionIndicator = view.requireView<View>(2131363004)
                val description = view.requireView<TextView>(2131363414)
                val title = view.requireView<TextView>(2131363415)
                // The answer field comes before the input layout here, while text and email rows
                // pass the input layout first. The argument order follows the binding the holder
                // expects.
                PhoneNumberViewHolder(
                    QuestionInputBinding(
                        view as ConstraintLayout, container, answerInput, inputLayout, questionNumber,
                        errorLayout, sectionIndicator, description, title
                    ),
                    viewModel
                )
            }

            TYPE_EMAIL -> {
                val view = LayoutInflater.from(parent.context).inflate(2131558530, parent, false)
                val container = view.requireView<ConstraintLayout>(2131362217)
                val inputLayout = view.requireView<TextInputLayout>(2131362287)
                view.requireView<View>(2131362312)
                val answerInput = view.requireView<TextInputEditText>(2131362363)
                val questionNumber = view.requireView<AppCompatTextView>(2131362880)
                val errorLayout = ErrorBannerBinding.bind(view.requireView<View>(2131362908))
                val sectionIndicator = view.requireView<View>(2131363004)
                view.requireView<TextView>(2131363143)
                val description = view.requireView<TextView>(2131363414)
                val title = view.requireView<TextView>(2131363415)
                EmailViewHolder(
                    QuestionInputBinding(
                        view as ConstraintLayout, container, inputLayout, answerInput, questionNumber,
                        errorLayout, sectionIndicator, description, title, 1
                    ),
                    viewModel
                )
            }

            TYPE_DATE_TIME -> {
                val view = LayoutInflater.from(parent.context).inflate(2131558529, parent, false)
                val container = view.requireView<ConstraintLayout>(2131362217)
                view.requireView<TextView>(2131362278)
                val dateLayout = view.requireView<TextInputLayout>(2131362279)
                val dateInput = view.requireView<TextInputEditText>(2131362281)
                view.requireView<View>(2131362309)
                view.requireView<Guideline>(2131362481)
                val questionNumber = view.requireView<AppCompatTextView>(2131362880)
                val errorLayout = ErrorBannerBinding.bind(view.requireView<View>(2131362908))
                val sectionIndicator = view.requireView<View>(2131363004)
                view.requireView<TextView>(2131363184)
                val timeLayout = view.requireView<TextInputLayout>(2131363185)
                val timeInput = view.requireView<TextInputEditText>(2131363186)
                val description = view.requireView<TextView>(2131363414)
                val title = view.requireView<TextView>(2131363415)
                // The combined row's binding carries separate layout and field pairs for date and
                // time. onBindViewHolder casts these to TextInputLayout and TextInputEditText.
                DateTimeViewHolder(
                    QuestionFieldsBinding(
                        view as ConstraintLayout, container, dateLayout, dateInput, questionNumber,
                        errorLayout, sectionIndicator, timeLayout, timeInput, description, title
                    ),
                    viewModel
                )
            }

            QUESTION_DATE_PICKER -> {
                val view = LayoutInflater.from(parent.context).inflate(2131558528, parent, false)
                val container = view.requireView<ConstraintLayout>(2131362217)
                view.requireView<TextView>(2131362278)
                val dateLayout = view.requireView<TextInputLayout>(2131362279)
                val dateInput = view.requireView<TextInputEditText>(2131362281)
                view.requireView<View>(2131362309)
                val questionNumber = view.requireView<AppCompatTextView>(2131362880)
                val errorLayout = ErrorBannerBinding.bind(view.requireView<View>(2131362908))
                val sectionIndicator = view.requireView<View>(2131363004)
                val description = view.requireView<TextView>(2131363414)
                val title = view.requireView<TextView>(2131363415)
                // The date-only row passes its date layout and field to QuestionInputBinding.
                // onBindViewHolder later reads them as inputLayout and etAnswerResponse.
                DateViewHolder(
                    QuestionInputBinding(
                        view as ConstraintLayout, container, dateLayout, dateInput, questionNumber,
                        errorLayout, sectionIndicator, description, title, 0
                    ),
                    viewModel
                )
            }

            QUESTION_TIME_PICKER -> {
                val view = LayoutInflater.from(parent.context).inflate(2131558540, parent, false)
                val container = view.requireView<ConstraintLayout>(2131362217)
                view.requireView<View>(2131362309)
                val questionNumber = view.requireView<AppCompatTextView>(2131362880)
                // The error banner here is found under a different id from most other rows, one it
                // shares only with the text row.
                val errorLayout = ErrorBannerBinding.bind(view.requireView<View>(2131362907))
                val sectionIndicator = view.requireView<View>(2131363004)
                view.requireView<TextView>(2131363184)
                val timeLayout = view.requireView<TextInputLayout>(2131363185)
                val timeInput = view.requireView<TextInputEditText>(2131363186)
                val description = view.requireView<TextView>(2131363414)
                val title = view.requireView<TextView>(2131363415)
                TimeViewHolder(
                    QuestionInputBinding(
                        view as ConstraintLayout, container, questionNumber, errorLayout, sectionIndicator,
                        timeLayout, timeInput, description, title
                    ),
                    viewModel
                )
            }

            QUESTION_SIGNATURE -> {
                val view = LayoutInflater.from(parent.context).inflate(2131558531, parent, false)
                val button = view.requireView<MaterialButton>(2131361922)
                val container = view.requireView<ConstraintLayout>(2131362217)
                val signatureText = view.requireView<TextView>(2131362284)
                val inputLayout = view.requireView<TextInputLayout>(2131362287)
                view.requireView<View>(2131362310)
                view.requireView<Barrier>(2131362338)
                val answerInput = view.requireView<TextInputEditText>(2131362363)
                val questionNumber = view.requireView<AppCompatTextView>(2131362880)
                val errorLayout = ErrorBannerBinding.bind(view.requireView<View>(2131362908))
                val sectionIndicator = view.requireView<View>(2131363004)
                val description = view.requireView<TextView>(2131363414)
                val title = view.requireView<TextView>(2131363415)
                view.requireView<TextView>(2131363449)
                // Signature rows wrap their error banner in a LoadingBinding inside
                // NewsDetailsBinding. QuestionViewHolder reads the views from that binding.
                QuestionViewHolder(
                    NewsDetailsBinding(
                        view as ConstraintLayout, container, questionNumber, sectionIndicator, title, description,
                        button, signatureText, inputLayout, answerInput, LoadingBinding(errorLayout.root, 0)
                    ),
                    viewModel
                )
            }

            QUESTION_FILE_UPLOAD -> {
                val view = LayoutInflater.from(parent.context).inflate(2131558532, parent, false)
                val button = view.requireView<MaterialButton>(2131361954)
                val uploadText = view.requireView<TextView>(2131361965)
                val container = view.requireView<ConstraintLayout>(2131362217)
                view.requireView<View>(2131362312)
                val questionNumber = view.requireView<AppCompatTextView>(2131362880)
                val errorLayout = ErrorBannerBinding.bind(view.requireView<View>(2131362908))
                val attachments = view.requireView<RecyclerView>(2131362949)
                val sectionIndicator = view.requireView<View>(2131363004)
                val description = view.requireView<TextView>(2131363414)
                val title = view.requireView<TextView>(2131363415)
                // The upload row's binding holds the button, the upload text and the attachments
                // list. The payload path reads these as binding.button, binding.list and
                // binding.accessory.
                FileUploadViewHolder(
                    OptionsBinding(
                        view as ConstraintLayout, button, uploadText, container, questionNumber,
                        errorLayout, attachments, sectionIndicator, description, title
                    ),
                    viewModel
                )
            }

            else -> {
                // Any unknown view type falls back to a single-selection holder. getItemViewType
                // returns only the constants handled above, or throws instead.
                SingleSelectionViewHolder(
                    SelectionBinding.inflate(LayoutInflater.from(parent.context), parent),
                    viewModel
                )
            }
        }
    }

    /**
     * Empty on purpose: attaching a row to the window needs no extra work here.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
    }

    /**
     * Empty on purpose: detaching a row releases nothing.
     */
    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
    }

    /** Looks up a child of an inflated layout, failing with the missing view's resource name. */
    private inline fun <reified T : View> View.requireView(id: Int): T {
        // getResourceName runs only on the failure path, and it can itself throw
        // Resources.NotFoundException if the id is unknown to the app's resources.
        val found: View = ViewLookup.findChildViewById(id, this)
            ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))
        // T is reified, so this is a checked cast. A view of another class throws
        // ClassCastException here.
        return found as T
    }

    /**
     * Read by every bind and by the payload path. Checks.isNotEmpty guards each use before
     * Color.parseColor, so setting it affects only rows bound afterward.
     */
    var brandColor: String = ""
    /**
     * Only passed through to ScaleViewHolder.bind on each scale-row bind.
     */
    var defaultValue: String = ""

    companion object {
        @JvmField
        val diffCallback = ItemCallbackDiff<QuestionUI>(9)

        /**
         * getItemViewType and onCreateViewHolder both key on these values. RecyclerView reuses a
         * holder only for positions reporting the same type, so each value must stay distinct.
         */
        private const val TYPE_SECTION = -1
        private const val TYPE_TEXT = 0
        private const val TYPE_SINGLE_OPTION = 1
        private const val TYPE_MULTIPLE_OPTION = 2
        private const val TYPE_SINGLE_SELECTION = 3
        private const val TYPE_MULTIPLE_SELECTION = 4
        private const val TYPE_SCALE = 5
        /**
         * No item ever maps to this type. It comes only from the extra position that getItemCount
         * adds.
         */
        private const val QUESTION_FOOTER = 6
        private const val TYPE_PHONE_NUMBER = 7
        private const val TYPE_EMAIL = 8
        /**
         * These three types all come from DateTimeQuestion, chosen by its type string in
         * getItemViewType.
         */
        private const val TYPE_DATE_TIME = 9
        private const val QUESTION_DATE_PICKER = 10
        private const val QUESTION_TIME_PICKER = 11
        private const val QUESTION_SIGNATURE = 12
        private const val QUESTION_FILE_UPLOAD = 13
    }
}
