/*
 * Handles clicks for many unrelated screens through one listener: caseIndex picks a branch, and
 * owner, item and holder are cast to whatever types that branch expects. Branches expand or
 * collapse rows, submit form answers, run a two-step e-signature email check, mark announcements
 * or messages as seen, record chosen times and options, move a selection between calendar days or
 * wards, and remove recipient chips. The three Any fields are only checked by these casts, so a
 * listener built with a caseIndex and objects that do not match throws ClassCastException when
 * clicked. Many branches write view model values or launch coroutines in viewModelScope, so their
 * work goes on after onClick returns.
 */
package app.events.ui

import android.transition.TransitionManager
import android.util.Patterns
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.viewModelScope
import app.announcements.NotificationAnnouncementHolder
import app.announcements.NotificationCenterBinder
import app.athleticmodels.AthleticScore
import app.athletics.AthleticScoreViewHolder
import app.athletics.AthleticScoreAdapter as AthleticScoresAdapter
import calendar2.CalendarDay
import calendar2.DayViewHolder as CalendarDayViewHolder
import calendar2.DayAdapter as CalendarDaysAdapter
import app.chat.LoadRecipientsThreadTask
import app.esignature.RequestEmailCodeTask
import app.esignature.ValidateEmailCodeTask
import app.esignaturebinding.EmailValidationBinding
import app.eventmodels.EventItem
import app.fieldbinding.FieldErrorBinding
import app.formdata.SubmitFormResource
import app.formfields.DropdownFieldViewHolder
import app.formfields.RadioFieldViewHolder
import app.formfields.TimeAnswerViewHolder
import app.formfields.TimeFieldViewHolder
import formmodels.FormModel as FormDetails
import app.formquestions.AnswerOption
import app.formquestions.DropdownQuestion
import app.formquestions.RadioQuestion
import app.formquestions.TimeQuestion
import app.form.FormField as FormFieldResult
import app.forms.ui.FormFieldBuilder
import app.forms.SubmitFormResultHandler
import events.Event
import messages.MessageViewHolder
import messages.MessageAdapter as MessagesAdapter
import model.QuestionUI
import questionnaire.ui.SignatureViewHolder as QuestionViewHolder
import questionnaire.ui.QuestionAdapter as QuestionsAdapter
import app.questions.SelectQuestionTask
import app.studentmodels.StudentProfile
import app.util.TimeFormatter
import app.models.WardItem as Ward
import app.wards.ReloadWardTask
import app.wards.UpdateDynamicDataTask
import app.wards.UpdateDynamicFieldsTask
import app.velvorio.BindingHolder as WardViewHolder
import app.velvorio.WardAdapter as WardsAdapter
import com.branelor.chat.ui.MessagesThreadFragment
import com.branelor.chat.ui.models.RecipientUI
import com.branelor.core.ui.customviews.ExpandableTextView
import com.branelor.core.ui.customviews.OtpView
import com.branelor.media.forms.ui.FormsFragment
import com.branelor.media.forms.ui.submitEvent
import com.branelor.media.sytalix.R
import com.branelor.media.sytalix.details.ESignatureEmailValidationFragment
import com.branelor.notification.center.ui.models.AnnouncementUI
import com.branelor.notification.center.ui.models.MessageUI
import com.google.android.material.button.MaterialButton
import com.google.android.material.chip.Chip
import com.google.android.material.radiobutton.MaterialRadioButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.android.material.timepicker.MaterialTimePicker
import com.google.gson.internal.LinkedTreeMap
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * The roles of owner, item and holder change from branch to branch. In some branches item is a
 * view holder and holder is a model, so read the casts and not the field names.
 */
class SwitchClickListener(
    val owner: Any,
    val item: Any,
    val holder: Any,
    val caseIndex: Int,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Values 0 to 13 each have their own branch, and any other value falls through to the
        // ward-selection branch at the end.
        when (caseIndex) {
            // Expands or collapses an event row. The owner adapter supplies the RecyclerView, and
            // the holder supplies the row's bindings.
            0 -> {
                val adapter = owner as EventsAdapter
                val event = item as EventItem
                val viewHolder = holder as EventItemViewHolder
                val recyclerView = adapter.rv

                // The transition has to begin before any view property changes, so it can record
                // the start layout and animate the resize. If the views were changed first, they
                // would jump.
                TransitionManager.beginDelayedTransition(recyclerView)
                // newMaxLines is the new expanded flag, not a line count. It is written back to
                // the EventItem, so the model keeps the state as well as the views.
                val newMaxLines = !event.expanded
                event.expanded = newMaxLines

                // Collapsed rows show at most 2 lines of title and description and hide the
                // details. Expanded rows lift the limit to Int.MAX_VALUE and turn the icon to 180
                // degrees over 300 ms.
                val binding = viewHolder.binding
                (binding.titleText as TextView).maxLines = if (newMaxLines) Int.MAX_VALUE else 2
                (binding.descriptionText as ExpandableTextView).maxLines = if (newMaxLines) Int.MAX_VALUE else 2
                (binding.detailsLayout as LinearLayout).visibility = if (newMaxLines) View.VISIBLE else View.GONE
                (binding.expandIcon as ImageView).animate()
                    .rotation(if (newMaxLines) 180f else 0f)
                    .setDuration(300)
                    .start()
            }

            // Shows or hides one section inside the form builder's layout. item is the section's
            // container and holder is its arrow icon.
            1 -> {
                val builder = owner as FormFieldBuilder
                val expandView = item as LinearLayout
                val icon = holder as ImageView

                TransitionManager.beginDelayedTransition(builder.layout)
                // Only VISIBLE counts as shown, so a section that is INVISIBLE or GONE becomes
                // VISIBLE, and a VISIBLE section becomes GONE.
                expandView.visibility = if (expandView.visibility == View.VISIBLE) View.GONE else View.VISIBLE
                // isExpanded is read back from the view after the toggle, so it reflects the new
                // state, not the old one.
                val isExpanded = expandView.visibility == View.VISIBLE
                // A negated state id switches the checked state off
                val rotation = if (isExpanded) 1 else -1
                icon.setImageState(intArrayOf(android.R.attr.state_checked * rotation), true)
            }

            // Submits the form. The fragment gives the view model, the builder gives the field
            // views, and the form details give the submit URL.
            2 -> {
                val fragment = owner as FormsFragment
                val builder = item as FormFieldBuilder
                val form = holder as FormDetails

                val viewModel = fragment.viewModel
                val results = builder.views
                val submitFormUrl = form.submitFormUrl
                // Both signals are set before the body is built, so observers react to the click
                // before the request starts.
                viewModel.statusData.value = true
                viewModel.submitEvent.value = Event(true)

                // Answers that share a field name are joined with a space
                val properties = LinkedTreeMap<String, Any>(true)
                // Fields whose readValue is empty are left out. For example, two fields named days
                // that read Mon and Tue give days = "Mon Tue", and a third empty field with the
                // same name changes nothing.
                for (result in results) {
                    result as FormFieldResult
                    if (result.readValue().isNotEmpty()) {
                        val fieldName = result.fieldName
                        if (!properties.containsKey(fieldName)) {
                            properties[fieldName] = result.readValue()
                            continue
                        }
                        properties[fieldName] =
                            String.format("%s %s", properties[fieldName] as String?, result.readValue())
                    }
                }
                // The body nests as section, then properties, then the field map. Gson's
                // LinkedTreeMap iterates in insertion order, so fields appear in the order of the
                // builder's views.
                val requestBody = LinkedTreeMap<String, Any>(true)
                val section = LinkedTreeMap<String, Any>(true)
                section["properties"] = properties
                requestBody["section"] = section
                // The flow is collected in viewModelScope, so collection stops when the view model
                // is cleared. Every emitted result is passed to SubmitFormResultHandler.
                val resource = SubmitFormResource(viewModel.repository, submitFormUrl, requestBody, 0)
                resource.flow
                    .onEach(SubmitFormResultHandler(viewModel, null))
                    .launchIn(viewModel.viewModelScope)
            }

            // Opens an announcement. It copies the ward details into the view model, records the
            // selected id and position, and marks the row as seen.
            3 -> {
                val announcement = owner as AnnouncementUI
                val binder = item as NotificationCenterBinder
                val viewHolder = holder as NotificationAnnouncementHolder

                // Names are joined as first and last name with commas and no space, such as "Ann
                // Lee,Bo Kim". wardId comes from the first ward, or is an empty string when there
                // are no wards.
                val studentNames = announcement.wards.joinToString(",") { it.firstName + " " + it.lastName }
                val firstStudent = announcement.wards.firstOrNull()
                val viewModel = binder.viewModel
                viewModel.wards = studentNames
                viewModel.wardId = firstStudent?.userId ?: ""
                val id = announcement.id
                binder.viewModel.selectedAnnouncementId.value = id
                // bindingAdapterPosition can be -1 while the list is changing. getOrNull returns
                // null for that or any out-of-range position, so no row is marked in that case.
                val position = viewHolder.bindingAdapterPosition
                val parentBinder = viewHolder.binder
                parentBinder.viewModel.selectedAnnouncementPosition = position
                val announcementToSeen = parentBinder.adapter.currentList.getOrNull(position)
                if (announcementToSeen != null) {
                    announcementToSeen.isSeen = true
                    // The changed item is passed as the payload, so the adapter receives it in a
                    // partial rebind of just that row.
                    parentBinder.adapter.notifyItemChanged(position, announcementToSeen)
                }
            }

            // Runs the two steps of the email check. The first click sends a code to a valid
            // address, and a later click checks the entered code.
            4 -> {
                val binder = owner as EmailValidationBinding
                val nextButton = item as MaterialButton
                val fragment = holder as ESignatureEmailValidationFragment

                val codeLayout = binder.codeLayout as ConstraintLayout
                if ((binder.emailLayout as ConstraintLayout).visibility == View.VISIBLE) {
                    val emailInput = binder.emailInput as TextInputEditText
                    // An address that fails Patterns.EMAIL_ADDRESS skips this block and goes on to
                    // the code-step check below.
                    if (Patterns.EMAIL_ADDRESS.matcher(emailInput.text).matches()) {
                        (binder.emailLayout as ConstraintLayout).visibility = View.GONE
                        codeLayout.visibility = View.VISIBLE
                        // The action button gets the resend text and is disabled.
                        val resendCode = nextButton.resources.getString(R.string.email_check_resend)
                        val actionButton = binder.actionButton as MaterialButton
                        actionButton.text = resendCode
                        actionButton.isEnabled = false
                        // The email is saved on the fragment before the task starts, because the
                        // validation step reads it back from the fragment.
                        fragment.email = emailInput.text.toString()

                        val viewModel = fragment.viewModel
                        val email = fragment.email
                        val formId = fragment.args.getFormUniqueId()
                        viewModel.viewModelScope.launch(
                            block = RequestEmailCodeTask(viewModel, email, formId, null)
                        )
                        // The return keeps this same click from reaching the validation below,
                        // since codeLayout has just been made visible.
                        return
                    }
                }

                // The second step sends the OTP view's text together with the email stored during
                // the first step.
                if (codeLayout.visibility == View.VISIBLE) {
                    val viewModel = fragment.viewModel
                    val email = fragment.email
                    val otpCode = (binder.otpView as OtpView).text
                    viewModel.viewModelScope.launch(
                        block = ValidateEmailCodeTask(viewModel, email, otpCode, null)
                    )
                }
            }

            // Opens a message. item is the row's view holder and holder is the MessageUI.
            5 -> {
                val adapter = owner as MessagesAdapter
                val notificationItem = item as MessageViewHolder
                val message = holder as MessageUI

                // The row is marked as seen and refreshed before onMessageClicked runs. The
                // position is stored on the adapter's view model even when peek finds no item.
                val position = notificationItem.bindingAdapterPosition
                adapter.viewModel.selectedMessagePosition = position
                val announcementToSeen = adapter.peek(position)
                if (announcementToSeen != null) {
                    announcementToSeen.isSeen = true
                    adapter.notifyItemChanged(position, announcementToSeen)
                }
                adapter.onMessageClicked.invoke(message)
            }

            // Applies a confirmed time from the picker to a time answer row.
            6 -> {
                val picker = owner as MaterialTimePicker
                val ui = item as TimeAnswerViewHolder
                val itemUI = holder as TimeQuestion

                // The same formatted string goes into the edit text and into TimeQuestion.time, so
                // the view and the model stay the same. Any earlier error on the input layout is
                // cleared.
                val time = TimeFormatter.formatTime(picker.hour, picker.minute)

                (ui.binding.timeInputLayout as TextInputLayout).error = null
                (ui.binding.timeEditText as TextInputEditText).setText(time)
                itemUI.time = time
            }

            // Applies a dropdown option picked through a radio button. The clicked view must be a
            // MaterialRadioButton.
            7 -> {
                val questionUI = owner as DropdownQuestion
                val optionUI = item as AnswerOption
                val uui = holder as DropdownFieldViewHolder

                val item2 = view as MaterialRadioButton
                // Every option is reset first, and only the clicked option's flag is set again at
                // the end, so at most one option ends up selected.
                for (option in questionUI.options)
                    (option as AnswerOption).isSelected = false

                val binding = uui.binding
                // If the clicked option is the one already shown and its button is checked, the
                // answer text is cleared and the group is unchecked. Otherwise the option's text
                // is written into the input.
                if (optionUI.text == (binding.answerInput as AutoCompleteTextView).text.toString()) {
                    if (item2.isChecked) {
                        (binding.answerInput as AutoCompleteTextView).text.clear()
                        (binding.optionsGroup as RadioGroup).clearCheck()
                    } else {
                        (binding.answerInput as AutoCompleteTextView).setText(optionUI.text)
                        val expandableLayout = binding.errorLayout as FieldErrorBinding
                        // The error box and the container background are cleared only while the
                        // error is showing, so choosing an answer removes an earlier validation
                        // error.
                        if (expandableLayout.errorContainer.visibility == View.VISIBLE) {
                            expandableLayout.errorContainer.visibility = View.GONE
                            (binding.container as ConstraintLayout).background = null
                        }
                    }
                } else {
                    (binding.answerInput as AutoCompleteTextView).setText(optionUI.text)
                    val expandableLayout = binding.errorLayout as FieldErrorBinding
                    if (expandableLayout.errorContainer.visibility == View.VISIBLE) {
                        expandableLayout.errorContainer.visibility = View.GONE
                        (binding.container as ConstraintLayout).background = null
                    }
                }
                // isSelected is read from the button after any clearCheck above, so it records the
                // button's final checked state.
                optionUI.isSelected = item2.isChecked
                uui.updateSelection(questionUI)
            }

            // Applies a radio option. Any visible error is cleared first.
            8 -> {
                val itemUI = owner as RadioFieldViewHolder
                val questionUI = item as RadioQuestion
                val uui = holder as AnswerOption

                val binding = itemUI.binding
                if ((binding.errorLayout as FieldErrorBinding).errorContainer.visibility == View.VISIBLE) {
                    (binding.errorLayout as FieldErrorBinding).errorContainer.visibility = View.GONE
                    (binding.container as ConstraintLayout).background = null
                }
                val item2 = view as MaterialRadioButton
                // When a previous selection exists, all options are reset. If that selection is
                // this option and its button is checked, the group is cleared, so tapping the same
                // option again can deselect it.
                val optionUI = questionUI.selectedOptionId()
                if (optionUI != null) {
                    val optionIndex = optionUI.toInt()
                    for (option in questionUI.options)
                        (option as AnswerOption).isSelected = false
                    val indexUI = uui.id
                    if (indexUI == optionIndex) {
                        if (item2.isChecked) {
                            (binding.optionsGroup as RadioGroup).clearCheck()
                        }
                    }
                }
                // When selectedOptionId is null, the other options are not reset, and only this
                // option's flag follows the button.
                uui.isSelected = item2.isChecked
            }

            // Works like the time answer branch, and also hides the field's error box and
            // container background.
            9 -> {
                val picker = owner as MaterialTimePicker
                val ui = item as TimeFieldViewHolder
                val itemUI = holder as TimeQuestion

                val time = TimeFormatter.formatTime(picker.hour, picker.minute)

                if (ui.binding.errorLayout.errorContainer.visibility == View.VISIBLE) {
                    ui.binding.errorLayout.errorContainer.visibility = View.GONE
                    ui.binding.container.background = null
                }
                ui.binding.timeInputLayout.error = null
                ui.binding.timeEditText.setText(time)
                itemUI.time = time
            }

            // Selects a calendar day and moves the highlight. The date is stored in selectedDate
            // and also passed to selectDate.
            10 -> {
                val adapter = owner as CalendarDaysAdapter
                val notificationItem = item as CalendarDay
                val dayHolder = holder as CalendarDayViewHolder

                val viewModel = adapter.viewModel
                val selectedDate = notificationItem.yearMonthDay
                viewModel.selectedDate.value = selectedDate
                viewModel.selectDate(selectedDate)
                val newPosition = dayHolder.bindingAdapterPosition
                val holderAdapter = dayHolder.adapter
                // A negative previous position means no day was selected yet. Otherwise both the
                // old row and the new row are redrawn, so the highlight moves.
                val previousPosition = holderAdapter.selectedPosition

                if (previousPosition >= 0) {
                    val previousView = holderAdapter.currentList.getOrNull(previousPosition)
                    if (previousView != null) {
                        holderAdapter.notifyItemChanged(holderAdapter.selectedPosition)
                    }
                }
                val newView = holderAdapter.currentList.getOrNull(newPosition)
                if (newView != null) {
                    holderAdapter.notifyItemChanged(newPosition)
                }

                // The new position is stored after the old row's refresh has read the previous
                // value.
                adapter.selectedPosition = dayHolder.bindingAdapterPosition
            }

            // Expands or collapses a score row in the same way as the event branch. The transition
            // runs only when the adapter holds a RecyclerView.
            11 -> {
                val adapter = owner as AthleticScoresAdapter
                val notificationItem = item as AthleticScore
                val scoreHolder = holder as AthleticScoreViewHolder

                val recyclerView = adapter.recyclerView
                if (recyclerView != null) {
                    androidx.transition.TransitionManager.beginDelayedTransition(recyclerView, null)
                }
                val newExpansionState = !notificationItem.isExpanded
                // The flag is written back to the AthleticScore. Collapsed rows hide the details,
                // show at most 2 lines of description and reset the icon to 0 degrees.
                notificationItem.isExpanded = newExpansionState

                val binding = scoreHolder.binding
                (binding.detailsLayout as LinearLayout).visibility =
                    if (newExpansionState) View.VISIBLE else View.GONE
                (binding.descriptionText as TextView).maxLines = if (newExpansionState) Int.MAX_VALUE else 2
                (binding.expandIcon as ImageView).animate()
                    .rotation(if (newExpansionState) 180f else 0f)
                    .setDuration(300)
                    .start()
            }

            // Removes a recipient chip and reloads the thread for the recipients that remain.
            12 -> {
                val fragment = owner as MessagesThreadFragment
                val recipient = item as RecipientUI
                val chip = holder as Chip

                val viewModel = fragment.viewModel
                // A copy of the list is edited and then assigned back as a new list, instead of
                // changing the current list in place.
                val list = ArrayList<RecipientUI>()
                val selectedRecipients = viewModel.messagesFlowState
                list.addAll(selectedRecipients.value)
                if (list.contains(recipient)) {
                    recipient.isSelected = false
                    list.remove(recipient)
                }
                selectedRecipients.value = list
                // The remaining user ids load the matching thread. When no recipients remain, the
                // thread is set to null.
                if (selectedRecipients.value.isNotEmpty()) {
                    val userIds = selectedRecipients.value.map { it.userId }
                    viewModel.viewModelScope.launch(
                        block = LoadRecipientsThreadTask(viewModel, userIds, null)
                    )
                } else {
                    viewModel.setThread(null)
                }
                // binding is null when the fragment has no view, and in that case the chip is left
                // in place.
                fragment.binding?.let { viewBinding ->
                    viewBinding.chipGroupRecipients.removeView(chip)
                }
            }

            // Selects a question by launching SelectQuestionTask with the question's id and the
            // row's adapter position.
            13 -> {
                val adapter = owner as QuestionsAdapter
                val eSignatureUI = item as QuestionUI
                val questionHolder = holder as QuestionViewHolder

                val viewModel = adapter.viewModel
                val questionId = eSignatureUI.id
                val position = questionHolder.bindingAdapterPosition
                viewModel.viewModelScope.launch(
                    block = SelectQuestionTask(viewModel, questionId, position, null)
                )
            }

            else -> {
                val adapter = owner as WardsAdapter
                val notificationItem = item as WardViewHolder
                val ward = holder as Ward

                // Tapping the ward that is already selected does nothing.
                if (adapter.selectedPosition != notificationItem.bindingAdapterPosition) {
                    val wardId = ward.id
                    val viewModel = adapter.viewModel
                    viewModel.currentWardId.value = wardId

                    // Clear the previous ward's data before loading the new one
                    viewModel.studentProfile.value = StudentProfile()
                    viewModel.dynamicData.value = emptyList()

                    // The ward's cached dynamic fields, or an empty list if none are cached, feed
                    // both update tasks. The three coroutines start one after another, but nothing
                    // orders their completion.
                    val dynamicDataFields = viewModel.roomsRepository.dynamicDataCache[wardId] ?: emptyList()
                    val scope = viewModel.viewModelScope
                    scope.launch(block = UpdateDynamicDataTask(viewModel, dynamicDataFields, null))
                    scope.launch(block = UpdateDynamicFieldsTask(viewModel, dynamicDataFields, null))
                    viewModel.viewModelScope.launch(block = ReloadWardTask(viewModel, null))

                    val newPosition = notificationItem.bindingAdapterPosition
                    val previousPosition = adapter.selectedPosition

                    // Unlike the calendar branch, this also flips the models: the old ward gets
                    // isSelected false and the new ward gets true, each before its row is
                    // refreshed.
                    if (previousPosition >= 0) {
                        val previousView = adapter.currentList.getOrNull(previousPosition) as Ward?
                        previousView?.let {
                            it.isSelected = false
                            adapter.notifyItemChanged(adapter.selectedPosition)
                        }
                    }

                    val currentView = adapter.currentList.getOrNull(newPosition) as Ward?
                    currentView?.let {
                        it.isSelected = true
                        adapter.notifyItemChanged(newPosition)
                    }
                    // The new position is stored last, after the previous row's refresh has read
                    // the old value.
                    adapter.selectedPosition = newPosition
                }
            }

        }
    }
}
