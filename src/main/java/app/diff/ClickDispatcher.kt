/*
 * Turns one reusable View.OnClickListener into many click behaviours, picked by the integer kind
 * and applied to the two objects stored at construction. Each branch casts owner and captured to
 * the types that branch expects, then does one of the following: launches a coroutine in a view
 * model scope, flips view visibility in a binding, shows a date or time picker, navigates through
 * a view model, or forwards a value to a callback. Nothing is kept between clicks other than the
 * three constructor values, so all effects go through the objects cast in the chosen branch. If
 * owner or captured does not match what its kind expects, the cast throws a ClassCastException at
 * click time, not when the dispatcher is built. The attachment branches near the end briefly
 * reveal an options button and a timestamp, then post runnables that run 3000 ms later.
 */
package app.diff

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewModelScope
import android.transition.ChangeBounds
import android.transition.TransitionManager
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckedTextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.attachments.upload.AttachmentViewHolder
import app.ui.adapters.ClickableViewHolder
import app.ui.adapters.FullMessageViewHolder
import app.ui.adapters.HideViewsAfterDelayCoroutine
import app.ui.adapters.AssignmentViewHolder as MessageViewHolder
import app.ui.adapters.MessagesThreadAdapter
import app.ui.adapters.RecipientViewHolder2
import app.ui.adapters.SimpleMessageViewHolder
import app.chat.attachments.AttachmentAdapter
import app.chat.attachments.AudioHolderHideRunnable
import app.chat.attachments.AudioViewHolder
import app.chat.attachments.ChatSide
import app.chat.attachments.FileHolderHideRunnable
import app.chat.attachments.FileViewHolder
import app.chat.attachments.ImageHolderHideRunnable
import app.chat.attachments.ImageViewHolder
import chatdata.ReportMessageRequest
import chatdomain.MessageType
import chatmodels.ChatUI
import app.chat.messages.ThreadErrorCollector
import app.chat.messages.ThreadInfoAction
import com.branelor.attachments.expandable.list.ExpandableAttachmentList
import com.branelor.attachments.ui.models.AttachmentUI
import com.branelor.chat.ui.MessagesThreadFragment
import com.branelor.chat.ui.ReportMessageFragment
import com.branelor.chat.ui.models.MessageUI
import com.branelor.chat.ui.models.RecipientUI
import com.branelor.chat.ui.models.ThreadUI
import com.branelor.classwork.ui.ClassworkListFragment
import com.branelor.core.ui.customviews.ExpandableTextView
import com.branelor.core.ui.customviews.RequiredFieldTextInputEditText
import com.branelor.core.ui.customviews.TimeAgo
import com.branelor.materials.documents.ui.models.DocumentFolder
import com.branelor.media.sytalix.details.ESignatureEmailValidationFragment
import com.branelor.media.sytalix.details.models.FormV2UI
import com.branelor.media.menu.ui.SectionsMenuFragment
import com.google.android.material.button.MaterialButton
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.timepicker.MaterialTimePicker
import dialogs.Dialogs
import homemodels.DocumentEvent
import app.documents.events.DocumentFolderUI
import news.NewsDetailsBinding
import app.binding.ClassInfoBinding
import formitems.ItemUI
import app.questionnaire.ui.EmptyViewHolder
import app.questionnaire.ui.ListItemViewHolder
import app.questionnaire.ui.QuestionViewHolder
import app.questionnaire.ui.SearchItemViewHolder
import sytalix.list.FormsAdapter
import sytalix.list.ToFormDetailsAction
import app.forms.details.ReorderItemCoroutine
import app.classwork.ui.LambdaDispatcher
import app.classwork.ui.RecyclerViewUpdateObserver
import classworkbinding.ClassworkListBinding
import menubinding.SectionsMenuBinding
import organization.ItemTypeG
import app.schools.model.School
import predicates.RemovePredicate
import app.submit.assignment.PreviewAdapter
import dialogs.AttachmentDialogAction
import app.schools.ui.SchoolViewHolder2
import app.schools.ui.SchoolsAdapter
import app.schools.ui.SelectSchoolCoroutine
import items.AssignmentAttachmentItem
import items.AttachmentGroupItem
import app.attachments.adapter.AttachmentsAdapter
import app.attachments.adapter.PrimaryCardViewHolder
import app.attachments.adapter.SecondaryCardViewHolder
import app.stream.TranslatePostJob
import utils.BooleanUtils

/** Click listener shared by several screens; [kind] selects the handler, [owner] and [captured] are the values it works on. */
class ClickDispatcher(
    @JvmField val kind: Int,
    @JvmField val owner: Any?,
    @JvmField val captured: Any?,
) : View.OnClickListener {
    /**
     * Reads captured and owner once into locals, then branches on kind. Any kind outside 0 to 28
     * falls into the final else branch, which expects an AttachmentAdapter owner and an
     * ImageViewHolder.
     */
    override fun onClick(view: View) {
        val c = captured
        val o = owner
        when (kind) {
            0 -> {
                // Kind 0 selects a school. The coroutine is launched in the organization view
                // model's scope, so it runs after onClick returns and is not tied to the clicked
                // view.
                val owner = o as SchoolListAdapter
                val school = c as School
                val organizationViewModel = owner.organizationViewModel
                organizationViewModel.viewModelScope.launch { SelectSchoolCoroutine(organizationViewModel, school).invokeSuspend() }
            }

            1 -> {
                val owner = o as SectionsMenuFragment
                val binding = c as SectionsMenuBinding
                // The new state is the inverse of the checked flag read from the captured binding.
                // For example, a checked box gives checkState false, and every view below is then
                // set to GONE.
                val checkState = !(binding.ctvOrganizations as AppCompatCheckedTextView).isChecked
                val binding2 = owner.binding
                // The state is applied to the fragment's current binding, not the captured one.
                // When owner.binding is null, the click does nothing.
                if (binding2 != null) {
                    val binding3 = binding2
                    (binding3.ctvOrganizations as AppCompatCheckedTextView).isChecked = checkState
                    // The two dividers, the organization list and the "all organizations" label
                    // all follow checkState together.
                    binding3.vDivider.visibility = if (checkState) View.VISIBLE else View.GONE
                    (binding3.rvMediaMenuOrganizationSelector as RecyclerView).visibility = if (checkState) View.VISIBLE else View.GONE
                    // The unsubscribe row needs both checkState and owner.canUnsubscribe. A
                    // fragment with canUnsubscribe false keeps the row hidden even while the
                    // section is expanded.
                    binding3.vDivider2.visibility = if (checkState) View.VISIBLE else View.GONE
                    (binding3.tvAllOrganizations as AppCompatTextView).visibility = if (checkState) View.VISIBLE else View.GONE
                    (binding3.llUnsubscribeOrganizations as LinearLayoutCompat).visibility =
                        if (checkState && owner.canUnsubscribe) View.VISIBLE else View.GONE
                }
            }

            2 -> {
                val owner = o as SectionAdapter
                val section = c as ItemTypeG
                val viewModel = owner.viewModel
                // Kind 2 hands the section to SectionSyncCoroutine along with true and null, and
                // launches it in the adapter's view model scope.
                viewModel.viewModelScope.launch(block = SectionSyncCoroutine(viewModel, section, true, null))
            }

            3 -> {
                val owner = o as ClassworkListFragment
                val binding = c as ClassworkListBinding
                // The safe call makes this a no-op when the paging factory has no current source.
                // The observer below is registered whether or not a source was invalidated.
                owner.viewModel.pagingSourceFactory.currentSource?.invalidate()
                // Every click on this kind registers one more RecyclerViewUpdateObserver, built
                // from 0 and the captured binding.
                owner.adapter.registerAdapterDataObserver(
                    RecyclerViewUpdateObserver(
                        0,
                        binding
                    )
                )
            }

            4 -> {
                // In kind 4 the roles are reversed: owner holds the binding and captured holds the
                // fragment.
                val b = o as NewsDetailsBinding
                val owner = c as ESignatureEmailValidationFragment
                // 0 and 8 are the Android values of View.VISIBLE and View.GONE. While step one is
                // visible, the click moves to step two and relabels the button from a string
                // resource. While step two is visible, the click returns a result with false. If
                // neither step is visible, the click does nothing.
                if ((b.firstStepLayout as ConstraintLayout).getVisibility() == 0) {
                    (b.secondStepLayout as ConstraintLayout).setVisibility(0)
                    (b.firstStepLayout as ConstraintLayout).setVisibility(8)
                    (b.bNext as MaterialButton).setText(
                        owner.requireContext().getString(
                            2132018091
                        )
                    )
                } else if ((b.secondStepLayout as ConstraintLayout).getVisibility() == 0) owner.returnValidationResult(
                    "",
                    false
                )
            }

            5 -> {
                val owner = o as (Any?) -> Unit
                val folder = c as DocumentFolder
                // Kind 5's owner is a plain function. The folder is wrapped in DocumentFolderUI
                // before it is passed on.
                owner.invoke(DocumentFolderUI(folder))
            }

            6 -> {
                val owner = o as MaterialDatePicker<Any?>
                val viewHolder = c as ListItemViewHolder
                // The row's context must be a Hilt FragmentContextWrapper whose base context is a
                // FragmentActivity. That activity's fragment manager is what the picker is shown
                // in. A view inflated with any other context makes one of these casts throw.
                val baseContext =
                    (viewHolder.binding.rootLayout.context as FragmentContextWrapper).baseContext as FragmentActivity
                // The picker is shown with a null tag, so nothing here stops a second tap from
                // showing it again.
                owner.show(baseContext.supportFragmentManager, null)
            }

            7 -> {
                val owner = o as MaterialDatePicker<Any?>
                // Same picker pattern as kind 6, but the context comes from a search-item holder.
                val viewHolder = c as SearchItemViewHolder
                val baseContext =
                    (viewHolder.binding.rootLayout.context as FragmentContextWrapper).baseContext as FragmentActivity
                owner.show(baseContext.supportFragmentManager, null)
            }

            8 -> {
                val owner =
                    o as MaterialTimePicker
                // Kind 8 shows a MaterialTimePicker, not a date picker, using the same context
                // lookup.
                val viewHolder = c as SearchItemViewHolder
                val baseContext =
                    (viewHolder.binding.rootLayout.context as FragmentContextWrapper).baseContext as FragmentActivity
                owner.show(baseContext.supportFragmentManager, null)
            }

            9 -> {
                val owner = o as QuestionViewHolder
                val itemUI = c as ItemUI
                val viewModel = owner.viewModel
                val id = itemUI.id
                // The position is read at click time. RecyclerView returns NO_POSITION (-1) when
                // the holder is not bound, and that value is passed to ReorderItemCoroutine
                // unchanged.
                val draggedItemPosition = owner.bindingAdapterPosition
                viewModel.viewModelScope.launch(block = ReorderItemCoroutine(viewModel, id, draggedItemPosition, null))
            }

            10 -> {
                val owner =
                    o as MaterialTimePicker
                // Kind 10 shows the time picker from an EmptyViewHolder row, using the same
                // context lookup.
                val viewHolder = c as EmptyViewHolder
                val baseContext =
                    (viewHolder.binding.rootLayout.context as FragmentContextWrapper).baseContext as FragmentActivity
                owner.show(baseContext.supportFragmentManager, null)
            }

            11 -> {
                val owner =
                    o as AttachmentsAdapter
                val item = c as AttachmentGroupItem
                val viewModel = owner.viewModel
                // Kind 11 launches TranslatePostJob for the clicked group item in the adapter's
                // view model scope.
                viewModel.viewModelScope.launch(block = TranslatePostJob(viewModel, item, null))
            }

            12 -> {
                val o2 = o as PrimaryCardViewHolder
                val item = c as AttachmentGroupItem
                (o2.binding.bodyText as ExpandableTextView).toggleExpansion()
                // isCollapsed is read after toggleExpansion, so the label matches the new state.
                // For example, a collapsed body becomes expanded, isCollapsed is false, and the
                // first string resource is used.
                val bnd = o2.binding
                (bnd.readMoreText as TextView).text = o2.itemView.context.getString(
                    if (!(bnd.bodyText as ExpandableTextView).isCollapsed) 2132018073 else 2132018074
                )
                // The attachment list is toggled only when the item has at least one attachment.
                // An empty item changes only the text.
                if ((item.attachments as Collection<*>).isNotEmpty()) ExpandableAttachmentList.toggle(bnd.attachmentList as ExpandableAttachmentList)
            }

            13 -> {
                val o2 = o as SecondaryCardViewHolder
                val item = c as AssignmentAttachmentItem
                (o2.binding.titleText as ExpandableTextView).toggleExpansion()
                // Title and body are both toggled, but the read-more label follows only the body's
                // collapsed state.
                val bnd = o2.binding
                (bnd.bodyText as ExpandableTextView).toggleExpansion()
                val ctx = o2.itemView.context
                bnd.readMoreText.text = ctx.getString(
                    if (!(bnd.bodyText as ExpandableTextView).isCollapsed) 2132018073 else 2132018074
                )
                // As in kind 12, an empty attachments collection leaves the attachment list
                // untouched.
                if ((item.attachments as Collection<*>).isNotEmpty()) ExpandableAttachmentList.toggle(bnd.attachmentList as ExpandableAttachmentList)
            }

            14 -> {
                val a = o as FormsAdapter
                val uiModel = c as FormV2UI
                val viewModel = a.viewModel
                // Navigation goes through the adapter's view model with the form model and true.
                // The adapter itself does not navigate.
                viewModel.navigate(ToFormDetailsAction(uiModel, true))
            }

            15 -> {
                val owner = o as PreviewAdapter
                val attachment = c as AttachmentUI
                // The dialog uses the clicked view's context, because the adapter has no context
                // of its own.
                val ctx = view.context
                // The dialog gets two string resources and an AttachmentDialogAction built from 2,
                // the adapter and the attachment.
                Dialogs.showConfirmation(
                    ctx,
                    2132017202,
                    2132017330,
                    AttachmentDialogAction(
                        2,
                        owner,
                        attachment
                    )
                )
            }

            16 -> {
                val owner = o as SchoolsAdapter
                val school = c as School
                val viewModel = owner.viewModel
                // This launches the same selection coroutine as kind 0. The dialog is dismissed
                // right after the launch. Because the work runs in viewModelScope, dismissing the
                // dialog does not cancel it.
                viewModel.viewModelScope.launch { SelectSchoolCoroutine(viewModel, school).invokeSuspend() }
                owner.dialog.dismiss()
            }

            17 -> {
                val owner = o as SchoolViewHolder2
                val school = c as School
                val list = owner.viewModel.schoolsToUpdate
                // Membership is checked by id, not by reference. A different School instance with
                // the same id counts as already present.
                val any = list.any { it.id == school.id }
                // This toggles the school in schoolsToUpdate. For example, with the list holding a
                // school with id 3, clicking a school with id 3 gives any true, so the else path
                // removes it. A school with id 4 is added instead.
                if (!any) list.add(school) else {
                    // Removal goes through a RemovePredicate built from 1 and a LambdaDispatcher
                    // carrying the clicked school.
                    val lambdaDispatcher = LambdaDispatcher(16, school)
                    list.removeIf(
                        RemovePredicate(
                            1,
                            lambdaDispatcher
                        )
                    )
                }
            }

            18 -> {
                val owner = o as AttachmentViewHolder
                val attachment = c as AttachmentUI
                // Kind 18 passes the attachment straight to the holder's click listener without
                // looking at it.
                owner.clickListener.invoke(attachment)
            }

            19 -> {
                val owner = o as MessagesThreadFragment
                val thread = c as ThreadUI
                val viewModel = owner.viewModel
                val id = thread.id
                // Only the thread id is passed to ThreadInfoAction, not the whole ThreadUI.
                viewModel.navigate(ThreadInfoAction(id))
            }

            20 -> {
                val owner = o as ReportMessageFragment
                val b = c as ClassInfoBinding
                val viewModel = owner.viewModel
                val args = owner.reportState
                val messageId = args.messageId
                // The reason is read from the input at click time, so it reflects whatever is
                // typed when the button is pressed.
                val reasonText: CharSequence? = (b.reasonInput as RequiredFieldTextInputEditText).text
                val reason = reasonText.toString()
                val reasonType = args.reasonType
                // Only one report request at a time
                if (!BooleanUtils.orFalse(viewModel.loading.value as Boolean?)) {
                    // The loading flag is set before the request is built and launched.
                    viewModel.mutableLoading.value = true
                    val repository = viewModel.chatRepository
                    val request = ReportMessageRequest(repository, messageId, reason, reasonType, null)
                    // The request object is passed to the flow builder. Each emitted value goes to
                    // ThreadErrorCollector, which is built from the view model and the message id.
                    val flow = flow(request)
                    val collector = ThreadErrorCollector(viewModel, messageId, null)
                    // Collection runs in viewModelScope, so the report continues if the fragment's
                    // view goes away. The Job returned by launchIn is not kept.
                    flow.onEach(collector as suspend (Any?) -> Unit).launchIn(viewModel.viewModelScope)
                }
            }

            21 -> {
                val owner = o as MessagesThreadAdapter
                val viewHolder = c as MessageViewHolder
                // getOrNull turns a stale or NO_POSITION index into null, so a click on an unbound
                // holder is ignored.
                val message = owner.currentList.getOrNull(viewHolder.bindingAdapterPosition) as MessageUI?
                if (message != null) {
                    val bnd = viewHolder.binding

                    // Details are revealed only when the timestamp is hidden and the message
                    // status is not 2. A second tap while they are shown does nothing.
                    if ((bnd.timestamp as TimeAgo).getVisibility() != View.VISIBLE && message.status != 2) {
                        // The transition starts before the visibility changes so that ChangeBounds
                        // animates them. Changing visibility first would make the layout jump.
                        TransitionManager.beginDelayedTransition(
                            bnd.rootLayout as ConstraintLayout,
                            ChangeBounds()
                        )
                        (bnd.timestamp as TimeAgo).setVisibility(View.VISIBLE)
                        // The broadcast divider is shown only for MESSAGE_TYPE_BROADCAST messages.
                        // Every other type explicitly sets it to GONE.
                        bnd.broadcastDivider.setVisibility(if (message.messageType == MessageType.MESSAGE_TYPE_BROADCAST) View.VISIBLE else View.GONE)
                        (bnd.bOptions as MaterialButton).setVisibility(View.VISIBLE)
                        // Hiding is scheduled through the holder's own adapter view model, not
                        // through the owner adapter.
                        viewHolder.adapter.viewModel.viewModelScope.launch(block = HideViewsAfterDelayCoroutine(viewHolder, null))
                    }
                }
            }

            22 -> {
                val viewHolder = o as RecipientViewHolder2
                val recipient = c as RecipientUI
                // Kind 22 forwards the recipient to the holder's callback unchanged.
                viewHolder.callback.invoke(recipient)
            }

            23 -> {
                val attachment = o as AttachmentUI
                val viewHolder = c as ClickableViewHolder
                // A flagged attachment is not opened. The click is simply dropped.
                if (!attachment.isFlagged) {
                    viewHolder.listener.onAttachmentOpen(attachment)
                }
            }

            24 -> {
                val viewHolder = o as FullMessageViewHolder
                val file = c as ChatUI
                // Kind 24 forwards the ChatUI to the full message holder's callback.
                viewHolder.callback.invoke(file)
            }

            25 -> {
                val viewHolder = o as SimpleMessageViewHolder
                val file = c as ChatUI
                // Kind 25 forwards the ChatUI to the simple message holder's callback.
                viewHolder.callback.invoke(file)
            }

            26 -> {
                val callback = o as (Any?) -> Unit
                val fileUi = c as DocumentEvent
                // Only the event's payload reaches the callback, not the DocumentEvent itself.
                callback.invoke(fileUi.payload)
            }

            27 -> {
                val adapter = o as AttachmentAdapter
                val viewHolder = c as AudioViewHolder
                // As in kind 21, a position with no current item ends the click without changing
                // anything.
                if ((adapter.currentList.getOrNull(viewHolder.bindingAdapterPosition) as AttachmentUI?) != null) {
                    val side = adapter.gravity
                    val bnd = viewHolder.binding
                    // The options button is revealed only when the adapter's gravity is not
                    // ChatSide.END. The timestamp below is handled on every side.
                    if (side != ChatSide.END) {
                        // The visibility check keeps repeated taps from stacking hide runnables.
                        // For example, a tap at 0 ms shows the button and schedules its hide for
                        // 3000 ms, and another tap at 1000 ms does nothing.
                        if ((bnd.bOptions as MaterialButton).getVisibility() != View.VISIBLE) {
                            TransitionManager.beginDelayedTransition(bnd.rootLayout as ConstraintLayout, ChangeBounds())
                            (bnd.bOptions as MaterialButton).setVisibility(View.VISIBLE)
                            (bnd.bOptions as MaterialButton).postDelayed(
                                AudioHolderHideRunnable(
                                    viewHolder,
                                    1
                                ), 3000L
                            )
                        }
                    }
                    // The timestamp gets its own runnable with 0 instead of 1, posted on the
                    // timestamp view. This lets it hide on its own schedule.
                    if ((bnd.timestamp as TimeAgo).getVisibility() != View.VISIBLE) {
                        TransitionManager.beginDelayedTransition(bnd.rootLayout as ConstraintLayout, ChangeBounds())
                        (bnd.timestamp as TimeAgo).setVisibility(View.VISIBLE)
                        (bnd.timestamp as TimeAgo).postDelayed(
                            AudioHolderHideRunnable(
                                viewHolder,
                                0
                            ), 3000L
                        )
                    }
                }
            }

            28 -> {
                val adapter = o as AttachmentAdapter
                val viewHolder = c as FileViewHolder
                // Kind 28 repeats the audio logic for file holders, using FileHolderHideRunnable.
                if ((adapter.currentList.getOrNull(viewHolder.bindingAdapterPosition) as AttachmentUI?) != null) {
                    val side = adapter.gravity
                    val bnd = viewHolder.binding
                    // On the END side only the timestamp is revealed. The options button stays as
                    // it is.
                    if (side != ChatSide.END) {
                        if ((bnd.bOptions as MaterialButton).getVisibility() != View.VISIBLE) {
                            TransitionManager.beginDelayedTransition(bnd.rootLayout as ConstraintLayout, ChangeBounds())
                            (bnd.bOptions as MaterialButton).setVisibility(View.VISIBLE)
                            (bnd.bOptions as MaterialButton).postDelayed(
                                FileHolderHideRunnable(
                                    viewHolder,
                                    1
                                ), 3000L
                            )
                        }
                    }
                    // Timestamp reveal for file holders: it is shown only if hidden, and a hide is
                    // posted 3000 ms later.
                    if ((bnd.timestamp as TimeAgo).getVisibility() != View.VISIBLE) {
                        TransitionManager.beginDelayedTransition(bnd.rootLayout as ConstraintLayout, ChangeBounds())
                        (bnd.timestamp as TimeAgo).setVisibility(View.VISIBLE)
                        (bnd.timestamp as TimeAgo).postDelayed(
                            FileHolderHideRunnable(
                                viewHolder,
                                0
                            ), 3000L
                        )
                    }
                }
            }

            else -> {
                val adapter = o as AttachmentAdapter
                val viewHolder = c as ImageViewHolder
                // The image branch also ignores clicks whose position has no current item.
                if ((adapter.currentList.getOrNull(viewHolder.bindingAdapterPosition) as AttachmentUI?) != null) {
                    val bnd = viewHolder.binding
                    // Both option buttons are shown if either one is hidden. There is no gravity
                    // check here, unlike the audio and file branches.
                    if ((bnd.bOptions as MaterialButton).getVisibility() != View.VISIBLE || (bnd.bOptionsSent as MaterialButton).getVisibility() != View.VISIBLE) {
                        TransitionManager.beginDelayedTransition(bnd.rootLayout as ConstraintLayout, ChangeBounds())
                        (bnd.bOptions as MaterialButton).setVisibility(View.VISIBLE)
                        (bnd.bOptionsSent as MaterialButton).setVisibility(View.VISIBLE)
                        (bnd.bOptions as MaterialButton).postDelayed(
                            ImageHolderHideRunnable(
                                viewHolder,
                                1
                            ), 3000L
                        )
                    }
                    // The timestamp is revealed separately, with its own runnable carrying 0,
                    // posted 3000 ms later.
                    if ((bnd.timestamp as TimeAgo).getVisibility() != View.VISIBLE) {
                        TransitionManager.beginDelayedTransition(bnd.rootLayout as ConstraintLayout, ChangeBounds())
                        (bnd.timestamp as TimeAgo).setVisibility(View.VISIBLE)
                        (bnd.timestamp as TimeAgo).postDelayed(
                            ImageHolderHideRunnable(
                                viewHolder,
                                0
                            ), 3000L
                        )
                    }
                }
            }
        }
    }
}
