/*
 * Routes many small callbacks through a single function object. Each instance pairs an integer
 * selector with a receiver, and invoke casts the argument and receiver to the types that selector
 * expects before running the matching branch. The branches toggle view-holder visibility, forward
 * events to view models, navigate, track form answers, re-run paged searches, manage recipient
 * selection, rewrite constraint layouts and deliver a file-chooser result. Because the casts are
 * not checked against the selector, a mismatched argument or receiver throws when the callback
 * runs rather than when it is built.
 */
package app.classwork.ui

import kotlinx.coroutines.Dispatchers
import android.content.res.ColorStateList
import android.net.Uri
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.widget.AutoCompleteTextView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.compose.runtime.MutableState
import androidx.core.content.ContextCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import app.formquestions.AnswerOption
import app.forms.rooms.formsSource
import attachments.AttachmentsAdapter
import app.chat.ui.ParticipantUI as ChatParticipant
import chatlist.ChatItemsAdapter
import chatlist.RecipientsAdapter
import chatstate.MessageActionCompleted
import chatstate.RecipientsEvent
import com.branelor.attachments.ui.models.AttachmentUI
import com.branelor.chat.ui.MessagesListFragment
import com.branelor.chat.ui.RemoveMessageFlagBottomSheetDialog
import com.branelor.chat.ui.models.RecipientUI
import com.branelor.chat.ui.models.ThreadUI
import com.branelor.core.ui.customviews.OtpView
import com.branelor.core.ui.customviews.TimeAgo
import com.branelor.forms.ui.RoomsCompleteFormsFragment
import com.branelor.forms.ui.RoomsPendingFormsFragment
import com.branelor.media.news.ui.NewsDetailsDialogFragment
import com.branelor.media.news.ui.NewsFragment
import com.branelor.media.news.ui.model.NewsUI
import com.branelor.notification.center.ui.messages.NotificationCenterMessagesBottomSheet
import com.branelor.notification.center.ui.messages.NotificationCenterMessagesFragment
import com.branelor.notification.center.ui.models.MessageUI
import com.branelor.selectionbottomdialog.SelectionBottomSheetDialog
import com.google.android.material.button.MaterialButton
import androidx.constraintlayout.widget.ConstraintSet as ConstraintSetBuilder
import databinding.ContainerBinding
import databinding.VerificationBinding
import document.DocumentViewModel
import extensions.orZero
import app.attachments.adapter.SecondaryCardViewHolder as FeedEventViewHolder
import app.attachments.adapter.PrimaryCardViewHolder as FeedPostViewHolder
import home.ArticleSelected
import app.feed.ui.CombinedFeedViewModel as HomeNewsViewModel
import kotlinx.coroutines.launch
import home.FeedAdapter as ListingAdapter
import app.chat.messages.MessageViewHolder
import news.NewsArticleSelected
import news.NewsViewModel
import app.news.adapter.GalleryDirections as OpenGalleryDirections
import app.news.adapter.imagesToGallery
import app.documents.list.DocumentListAdapter as OptionsAdapter
import databinding.FragmentHomeBinding as NotificationPermissionBinding
import questionbinding.ErrorBinding
import questions.MultipleChoiceViewHolder
import questions.SingleChoiceViewHolder
import databinding.ItemSchoolsMenuListBinding as SchoolItemBinding
import app.schools.model.School
import filter.FilterItem as SelectableItem
import app.stream.StreamsViewModel as StreamViewModel
import updates.ContentSection
import updates.ContentUpdate

/**
 * Both the selector and the receiver are fixed at construction, so one instance stands for one
 * callback bound to one object.
 */
class LambdaDispatcher(val selector: Int, val receiver: Any?) : (Any?) -> Any? {

    /**
     * Selectors 0 to 28 each have their own branch. Any other value falls through to the else
     * branch, which treats the pair as an activity result for a WebView file chooser.
     */
    override fun invoke(argument: Any?): Any? {
        when (selector) {
            0 -> {
                val count = argument as Int
                val holder = receiver as ExpandableCardViewHolder
                // See more appears only when there are more than two items. For example, a count
                // of 3 shows it and a count of 2 hides it.
                holder.binding.tvSeeMore.visibility = if (count > 2) View.VISIBLE else View.GONE
            }
            1 -> {
                val update = argument as ContentUpdate?
                val viewModel = receiver as ClassworkViewModel
                // A null update is ignored. Otherwise the update becomes the refresh event only
                // when its userId equals the loaded user's id, compared with ==, and it targets
                // the classwork section.
                if (update != null) {
                    val userId = viewModel.userRepository.currentUser.value?.userId
                    if (update.userId == userId && update.section == ContentSection.CLASSWORK) {
                        viewModel.refreshEvent.value = update
                    }
                }
            }
            2 -> {
                val article = argument as NewsUI
                val viewModel = receiver as NewsViewModel
                // trySend does not suspend the caller. Its result is not checked, so an event the
                // channel refuses is not retried.
                viewModel.events.trySend(NewsArticleSelected(article))
            }
            3 -> {
                val fragment = receiver as NewsDetailsDialogFragment
                // The gallery opens only when there are gallery images. It starts at the cover
                // image's position in imagesToGallery, and indexOf gives -1 when the cover is not
                // in that list.
                if (fragment.newsArticle.galleryImages.isNotEmpty()) {
                    val coverImage = fragment.newsArticle.coverImage
                    val index = fragment.imagesToGallery.indexOf(coverImage)
                    val navController = fragment.findNavController()
                    navController.navigate(OpenGalleryDirections(index, fragment.imagesToGallery))
                }
            }
            4 -> {
                val id = argument as Long
                val fragment = receiver as NewsFragment
                fragment.viewModel.selectFilter(id)
            }
            5 -> {
                val code = argument as String
                val binding = receiver as VerificationBinding
                (binding.confirmButton as MaterialButton).isEnabled = code.length == 6
                // When the length is five, for instance after one digit of a full code is deleted,
                // an earlier error state is cleared. The flag is reset, the inputs are redrawn,
                // and each input's background and the status icon's tint are set back to fixed
                // resources. If there is no error, nothing changes.
                if (code.length == 5) {
                    val otpView = binding.otpInput as OtpView
                    if (otpView.hasError) {
                        otpView.hasError = false
                        otpView.refreshInputs(true)
                        for (input in otpView.inputs) {
                            input.background = ContextCompat.getDrawable(input.context, 2131230961)
                        }
                        val tint = ColorStateList.valueOf(ContextCompat.getColor(binding.rootView.context, 2131099713))
                        (binding.statusIcon as ImageView).imageTintList = tint
                    }
                }
            }
            6 -> {
                val message = argument as MessageUI
                val fragment = receiver as NotificationCenterMessagesFragment
                val manager = fragment.parentFragmentManager
                // Fails like the mapper would if it was never injected.
                fragment.mapper
                // Each thread participant becomes a chat participant, with zero and empty values
                // for the fields MessageUI does not carry.
                val participants = message.threadParticipants.map {
                    ChatParticipant(0, it.userId, it.firstName, 0L, it.lastName, "")
                }
                // Only the first ward is used. With no wards, both the ward name and the ward id
                // below fall back to empty strings.
                val wardName = message.wards.firstOrNull()?.firstName ?: ""
                // The thread counts as unread when unreadCount, read as zero if null through
                // orZero, is above zero.
                val threadUI = ThreadUI(
                    message.chatThreadId,
                    participants,
                    wardName,
                    participantsCount = message.threadParticipants.size,
                    className = message.className,
                    authorName = message.author.firstName,
                    hasUnreadMessages = message.unreadCount.orZero() > 0
                )
                val wardId = message.wards.firstOrNull()?.userId ?: ""
                val sheet = NotificationCenterMessagesBottomSheet()
                // The bottom sheet receives the thread and ward id as arguments and is shown on
                // the parent fragment manager, tagged with its class name.
                sheet.arguments = bundleOf("thread" to threadUI, "wardId" to wardId)
                sheet.show(manager, NotificationCenterMessagesBottomSheet::class.simpleName)
            }
            7 -> {
                val id = argument as Long
                val adapter = receiver as OptionsAdapter
                adapter.viewModel.selectFolder(id)
            }
            8 -> {
                val option = argument as AnswerOption
                val holder = receiver as MultipleChoiceViewHolder
                // The option's flag is flipped first. The holder's list is then kept in step: the
                // option is added if absent and removed if present.
                option.isSelected = !option.isSelected
                val selectedOptions = holder.selectedOptions
                if (!selectedOptions.contains(option)) {
                    selectedOptions.add(option)
                } else {
                    selectedOptions.remove(option)
                }
                val binding = holder.binding
                val answersInput = binding.answersInput as AutoCompleteTextView
                val context = (binding.rootView as ConstraintLayout).context
                // The input shows a formatted count only while at least one option is selected.
                // For example, two selections format the count 2, and zero selections clear the
                // text to an empty string.
                val text = context.getString(2132017669, holder.selectedOptions.size)
                    .takeIf { holder.selectedOptions.isNotEmpty() }
                answersInput.setText(text ?: "")
                val errorLayout = binding.errorLayout as ErrorBinding
                // A visible error is hidden as soon as any option is selected, and the answers
                // container loses its background.
                if (errorLayout.errorView.visibility == View.VISIBLE && holder.selectedOptions.size > 0) {
                    errorLayout.errorView.visibility = View.GONE
                    (binding.answersContainer as LinearLayout).background = null
                }
            }
            9 -> {
                val option = argument as AnswerOption
                val holder = receiver as SingleChoiceViewHolder
                // For single choice, a visible error is cleared on any tap before the option's
                // flag is flipped. Unlike the multiple-choice branch, no list of selected options
                // is kept.
                if ((holder.binding.errorLayout as ErrorBinding).errorView.visibility == View.VISIBLE) {
                    val binding = holder.binding
                    (binding.errorLayout as ErrorBinding).errorView.visibility = View.GONE
                    (binding.rootView as ConstraintLayout).background = null
                }
                option.isSelected = !option.isSelected
            }
            10 -> {
                val update = argument as ContentUpdate?
                val viewModel = receiver as StreamViewModel
                // Same rule as the classwork branch, but only updates for the stream section are
                // accepted.
                if (update != null) {
                    val userId = viewModel.userRepository.currentUser.value?.userId
                    if (update.userId == userId && update.section == ContentSection.STREAM) {
                        viewModel.refreshEvent.value = update
                    }
                }
            }
            11 -> {
                val count = argument as Int
                val holder = receiver as FeedPostViewHolder
                (holder.binding.tvSeeMore as TextView).visibility = if (count > 4) View.VISIBLE else View.GONE
            }
            12 -> {
                val count = argument as Int
                val holder = receiver as FeedEventViewHolder
                holder.binding.tvSeeMore.visibility = if (count > 4) View.VISIBLE else View.GONE
            }
            13 -> {
                // Each page index from firstPage to lastPage inclusive gets its own IO coroutine.
                // For example, bounds 2 and 4 start three loads. If either bound is null nothing
                // loads, and if firstPage exceeds lastPage the range is empty.
                val pages = argument as List<*>?
                val viewModel = receiver as DocumentViewModel
                val firstPage = viewModel.firstPage.value
                if (firstPage != null) {
                    val lastPage = viewModel.lastPage.value
                    if (lastPage != null) {
                        for (page in firstPage..lastPage) {
                            // pages must be non-null whenever both bounds are set and the range is
                            // not empty.
                            val pageList = pages!!
                            viewModel.viewModelScope.launch(Dispatchers.IO) { viewModel.loadPage(pageList, page) }
                        }
                    }
                }
            }
            14 -> {
                val school = argument as School
                val binding = receiver as SchoolItemBinding
                (binding.schoolName as TextView).text = school.name
            }
            15 -> {
                @Suppress("UNCHECKED_CAST")
                val items = argument as List<SelectableItem>?
                @Suppress("UNCHECKED_CAST")
                val dialog = receiver as SelectionBottomSheetDialog<SelectableItem>
                // The listeners fire in a fixed order. First the single-selection callback runs
                // with the first item, or the optional empty callback runs when nothing is chosen.
                // Then the multi-selection callback runs with a copy of the list. Then
                // onSelectionChanged runs with copies of the initial and the new selection.
                val selection = items!!
                if (selection.isNotEmpty()) {
                    dialog.onSingleSelection.invoke(selection.first())
                } else {
                    dialog.onEmptySelection?.invoke()
                }
                val selectedItems = selection.map { it }
                dialog.onMultiSelection.invoke(selectedItems)
                val onSelectionChanged = dialog.onSelectionChanged
                onSelectionChanged.invoke(dialog.initSelectedItems.toList().map { it }, selectedItems)
                // Without keepOpen, the dialog closes. With keepOpen, it stays open and the apply
                // button is disabled, made unclickable and relabelled from a string resource.
                if (!dialog.options.keepOpen) {
                    dialog.dismiss()
                } else {
                    val button = dialog.doneBinding.applyButton as MaterialButton
                    button.isClickable = false
                    button.isEnabled = false
                    button.text = dialog.requireContext().getString(2132018058)
                }
            }
            16 -> {
                val other = argument as School
                val school = receiver as School
                // This is the only branch with a result other than Unit. Two schools count as the
                // same item when their ids are equal, whatever their other fields hold.
                return other.id == school.id
            }
            17 -> {
                val attachment = argument as AttachmentUI
                val adapter = receiver as AttachmentsAdapter
                // Attachment clicks reach onAttachmentClick only while the adapter's clickEnabled
                // flag is set.
                if (adapter.clickEnabled) {
                    adapter.onAttachmentClick.invoke(attachment)
                }
            }
            18 -> {
                val fragment = receiver as MessagesListFragment
                fragment.adapter.refresh()
            }
            19 -> {
                @Suppress("UNCHECKED_CAST")
                val items = argument as List<Nothing>?
                val adapter = receiver as ChatItemsAdapter
                // The argument may be null and is handed to submitList as it is.
                adapter.submitList(items)
            }
            20 -> {
                val dialog = receiver as RemoveMessageFlagBottomSheetDialog
                // Only a MessageActionCompleted event closes the dialog; any other event leaves it
                // open.
                if (argument is MessageActionCompleted) dialog.dismiss()
            }
            21 -> {
                val enabled = argument as Boolean
                val binding = receiver as ContainerBinding
                (binding.container as MaterialButton).isEnabled = enabled
            }
            22 -> {
                val article = argument as NewsUI
                val viewModel = receiver as HomeNewsViewModel
                // Same as the news branch, but the event type is ArticleSelected and it goes to
                // the combined feed view model.
                viewModel.events.trySend(ArticleSelected(article))
            }
            23 -> {
                val recipient = argument as RecipientUI
                val adapter = receiver as RecipientsAdapter
                val viewModel = adapter.viewModel
                val selectedRecipients = viewModel.selectedRecipients
                // When the selection already holds maxRecipients entries, a LimitReached event is
                // sent and nothing else changes. Otherwise a new list is copied from the current
                // one, so the state receives a fresh value. The tapped recipient is marked and
                // appended only if it is absent. For example, with a maximum of 5 and 3 selected,
                // a new recipient makes 4.
                if (selectedRecipients.value.size == viewModel.maxRecipients.value.toInt()) {
                    viewModel.sendEvent(RecipientsEvent.LimitReached)
                } else {
                    val recipients = ArrayList<RecipientUI>()
                    recipients.addAll(selectedRecipients.value)
                    if (!recipients.contains(recipient)) {
                        recipient.selected = true
                        recipients.add(recipient)
                    }
                    selectedRecipients.value = recipients
                    // The user ids of the whole updated selection, not only the new one, go to
                    // updateRecipients in a coroutine on the view model's scope.
                    val userIds = selectedRecipients.value.map { it.userId }
                    viewModel.viewModelScope.launch { viewModel.updateRecipients(userIds) }
                }
            }
            24 -> {
                val id = argument as Long
                val adapter = receiver as ListingAdapter
                val viewModel = adapter.viewModel
                // selectItem runs in a coroutine on the view model's scope, so the click handler
                // returns before it finishes.
                viewModel.viewModelScope.launch { viewModel.selectItem(id) }
            }
            25 -> {
                val count = argument as Int
                val binding = receiver as NotificationPermissionBinding
                val permissionEmbedded = binding.permissionEmbedded
                // A count above one shows the settings button and picks the first subtitle
                // resource. A count of one or less hides the button and picks the other subtitle.
                permissionEmbedded.setSettingsButtonVisibility(count > 1)
                permissionEmbedded.setSubtitle(if (count > 1) 2132017945 else 2132018020)
            }
            26 -> {
                val builder = argument as ConstraintSetBuilder
                val holder = receiver as MessageViewHolder
                // The set starts as a copy of the container's current constraints, so only the
                // three views changed below differ when it is applied.
                builder.clone(holder.binding.container as ConstraintLayout)
                val binding = holder.binding
                // 7 = END side, 0 = parent
                val primaryIcon = binding.primaryIcon as ImageView
                // clear removes every constraint of the view before its end is pinned to the
                // parent's end. All three views end up aligned to the container's end edge.
                builder.clear(primaryIcon.id)
                builder.connect(primaryIcon.id, 7, 0, 7)
                val secondaryIcon = binding.secondaryIcon as ImageView
                builder.clear(secondaryIcon.id)
                builder.connect(secondaryIcon.id, 7, 0, 7)
                val timeAgo = binding.timeAgo as TimeAgo
                builder.clear(timeAgo.id)
                builder.connect(timeAgo.id, 7, 0, 7)
                // Nothing in the layout changes until applyTo writes the edited set back to the
                // same container it was cloned from.
                builder.applyTo(binding.container as ConstraintLayout)
            }
            27 -> {
                val query = argument as String
                val fragment = receiver as RoomsCompleteFormsFragment
                val viewModel = fragment.viewModel
                // An empty query becomes null, so clearing the search removes the filter. The
                // paging source is invalidated only when the query actually changes, so repeating
                // the same text does not reload. Status is set only together with a new query.
                val searchQuery = query.takeIf { it.isNotEmpty() }
                val status = "COMPLETED".lowercase()
                val source = viewModel.formsSource
                if (source.query != searchQuery) {
                    source.query = searchQuery
                    source.status = status
                    source.pagingSource?.invalidate()
                }
            }
            28 -> {
                val query = argument as String
                val fragment = receiver as RoomsPendingFormsFragment
                val viewModel = fragment.viewModel
                val searchQuery = query.takeIf { it.isNotEmpty() }
                // Mirrors the completed-forms branch, using the pending status and that fragment's
                // view model.
                val status = "PENDING".lowercase()
                val source = viewModel.formsSource
                if (source.query != searchQuery) {
                    source.query = searchQuery
                    source.status = status
                    source.pagingSource?.invalidate()
                }
            }
            else -> {
                // Fallback branch. parseResult turns the result code and intent into the chosen
                // URIs, or null when nothing was chosen, and that value is passed to the waiting
                // callback if there is one.
                val result = argument as ActivityResult
                @Suppress("UNCHECKED_CAST")
                val fileChooserCallback = receiver as MutableState<ValueCallback<Array<Uri>>?>
                val callback = fileChooserCallback.value
                callback?.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(result.resultCode, result.data))
                // The state is cleared after delivery, so a callback receives at most one result.
                fileChooserCallback.value = null
            }
        }
        // Every branch except selector 16 reaches this line, so their callers receive Unit.
        return Unit
    }
}
