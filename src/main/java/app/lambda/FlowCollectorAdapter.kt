/*
 * Routes every collected value to one of many unrelated screens. The constructor pairs an integer
 * kind with a target object, and emit uses a when on kind to pick a branch that casts both the
 * value and the target to the types that branch expects. Most branches push the value into UI,
 * such as view visibility, adapter lists, a WebView or pane bounds. The others relay it to another
 * collector, a channel, a LiveData scope, a shared flow or a state holder. Nothing is kept between
 * emissions except the two constructor fields, and a kind paired with the wrong target fails at
 * that branch's first cast.
 */
package app.lambda

import android.view.View
import android.webkit.WebView
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.HoverInteraction
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.animation.PathInterpolatorCompat
import androidx.lifecycle.LiveDataScope
import androidx.recyclerview.widget.RecyclerView
import slidingpane.SlidingPaneLayout
import androidx.transition.ChangeBounds
import androidx.transition.TransitionManager
import androidx.window.layout.FoldingFeature

import com.branelor.app.main.activity.MainActivity
import com.branelor.attachments.provider.repository.models.CreateAttachmentResponse
import com.branelor.attachments.ui.models.AttachmentUI
import com.branelor.core.ui.customviews.WaitListProgress
import com.branelor.media.home.ui.HomeFragment
import com.branelor.media.notifications.ui.NotificationsFragment
import com.branelor.media.staff.ui.StaffFragment
import com.branelor.pbis.behavior.BehaviorActivityLogFragment
import com.branelor.pbis.behavior.StudentNotesFragment
import com.branelor.rooms.classinfo.ui.ClassInfoFragment
import com.branelor.submit.assignment.AssignmentUI
import com.branelor.submit.assignment.ContentUI
import com.branelor.submit.assignment.SubmissionUI
import com.branelor.submit.assignment.TeacherUI

import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.textview.MaterialTextView

import accounts.CurrentUser
import assignmentdetails.AssignmentDetailsViewModel
import assignmentdetails.SubmitAction
import assignments.Assignment
import databinding.MessageItemBinding as AttributionBinding
import attribution.ImageAttributionBinding
import app.behavior.notes.ViewState as BehaviorUiState
import app.behavior.notes.ViewStatus.Done as Loaded
import app.behavior.notes.LoadingState as Loading
import databinding.ClassInfoBinding
import collectors.ForwardingCollector
import dates.DateFormats
import submission.SubmissionDraft
import features.FeatureSettings
import app.ui.collectors.WindowInfoHolder as FoldObserver
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import mappers.AssignmentMapper
import databinding.EventItemBinding as MediaAttributionBinding
import views.FormsV2ListBinding as NotificationsBinding
import participantlist.ParticipantMapper
import participantlist.ParticipantsViewModel
import app.chat.domain.Participant
import participants.ParticipantsPage
import processing.ValueProcessor
import resource.Resource
import resource.Resource.Error as ResourceError
import resource.ResourceHolder
import resource.Resource.Success as ResourceSuccess
import roomviews.RoomAttributionBinding
import routing.RouteAction
import routing.RouteEvent
import routing.RouteSection as Section
import shared.MultiHolder
import staffviews.StaffBinding
import tracking.StateStore
import tracking.TrackedState
import uploads.UploadViewModel
import util.Booleans
import webcontent.DataContent
import webcontent.EmptyContent
import webcontent.UrlContent
import webcontent.WebContent

/**
 * Flow collector shared by many screens; [kind] selects what is done with each
 * collected value and what [target] is.
 */
class FlowCollectorAdapter(
        val kind:Int,
        val target:Any
) : FlowCollector<Any?> {

/**
 * Fixes kind at 22, so each emitted value is sent into the channel, and emit suspends while the
 * channel cannot accept it.
 */
constructor(channel: SendChannel<Any?>) : this(22, channel)

/** Emits the value to the shared flow first, then hands it to the processor. */
suspend fun forward(value: IndexedValue<*>) {
((target as MultiHolder).second as MutableSharedFlow<Any?>).emit(value)
((target as MultiHolder).first as ValueProcessor).process(value)
}

/**
 * Each branch trusts that kind and target were paired correctly, and a value of the wrong type
 * throws ClassCastException at the branch's cast.
 */
override suspend fun emit(value: Any?) {
// Loading is read once here so kinds 11 and 12 can compare a state's status against it with ==.
val loading = Loading
when (this.kind)  {
0 -> {
val owner = target as FloatStateOwner
// Any Number is accepted and narrowed, so an Int 3 reaches the owner's state as 3.0f.
val floatValue = (value as Number).toFloat()
owner.state.update(floatValue)
}
1 -> {
val feature = value as FoldingFeature
val listener = (target as FoldObserver).listener
 // With no listener there is no pane layout to update, and the folding feature is dropped.
 if (listener != null)  {
val layout = listener.owner as SlidingPaneLayout
layout.e0 = feature
// Animate the panes into their new bounds around the fold.
val transition = ChangeBounds()
transition.setDuration(300L)
transition.setInterpolator(PathInterpolatorCompat.create(0.2f, 0.0f, 0.0f, 1.0f))
// The delayed transition must begin before requestLayout, so the bounds change that the layout
// pass produces is animated over 300 ms instead of jumping.
TransitionManager.beginDelayedTransition(layout, transition)
layout.requestLayout()
}
}
2 -> {
val collector = target as ForwardingCollector
// Passes the value on unchanged, and this emit suspends for as long as the downstream collector
// does.
collector.emit(value)
}
3 -> {
val binding = target as ImageAttributionBinding
val visible = value as Boolean
val attribution = binding.ivGoogleAttribution as ImageView
// true shows the attribution image; false uses GONE rather than INVISIBLE, so the image also takes
// no layout space.
attribution.visibility = if (visible) View.VISIBLE else View.GONE
}
4 -> {
val fragment = target as StaffFragment
val visible = value as Boolean
// This branch treats the fragment's binding as non-null, unlike kinds 9 and 26.
val attribution = fragment.binding.ivGoogleAttribution
attribution.visibility = if (visible) View.VISIBLE else View.GONE
}
5 -> {
val store = target as StateStore
val state = value as TrackedState
// Overwrites the current state, and earlier states are not kept.
store.current.set(state)
}
6 -> {
val binding = target as StaffBinding
val visible = value as Boolean
val attribution = binding.ivGoogleAttribution
attribution.visibility = if (visible) View.VISIBLE else View.GONE
}
7 -> {
val interactions = target as SnapshotStateList<Interaction>
val interaction = value as Interaction
// Each start interaction is added, and its matching end removes the start object it refers to, so
// the list holds only interactions still in progress. A Cancel ends a press the same way a Release
// does, and other interaction types are ignored.
if (interaction is HoverInteraction.Enter)
 interactions.add(interaction)
else  if (interaction is HoverInteraction.Exit)
  interactions.remove(interaction.enter)
else  if (interaction is FocusInteraction.Focus)
   interactions.add(interaction)
else  if (interaction is FocusInteraction.Unfocus)
    interactions.remove(interaction.focus)
else  if (interaction is PressInteraction.Press)
     interactions.add(interaction)
else  if (interaction is PressInteraction.Release)
      interactions.remove(interaction.press)
else  if (interaction is PressInteraction.Cancel)
       interactions.remove(interaction.press)
}
8 -> {
val binding = target as ImageAttributionBinding
val visible = value as Boolean
val attribution = binding.ivGoogleAttribution as ImageView
attribution.visibility = if (visible) View.VISIBLE else View.GONE
}
9 -> {
val fragment = target as NotificationsFragment
val visible = value as Boolean
// The safe calls skip the update entirely when the fragment's binding is null.
fragment.binding?.ivGoogleAttribution?.visibility = if (visible) View.VISIBLE else View.GONE
}
10 -> {
val binding = target as MediaAttributionBinding
val visible = value as Boolean
val attribution = binding.ivGoogleAttribution
attribution.visibility = if (visible) View.VISIBLE else View.GONE
}
11 -> {
val fragment = target as BehaviorActivityLogFragment
val state = value as BehaviorUiState
// While loading, only the progress view is visible; any other status hides it, shows the content
// and then chooses between the empty text and the list.
if (state.status == loading) {
(fragment.binding?.progressView as WaitListProgress?)?.visibility = View.VISIBLE
(fragment.binding?.contentLayout as ConstraintLayout?)?.visibility = View.GONE
} else {
(fragment.binding?.progressView as WaitListProgress?)?.visibility = View.GONE
(fragment.binding?.contentLayout as ConstraintLayout?)?.visibility = View.VISIBLE
val activityLogs = state.activityLogs
// An empty list shows the empty text and hides the list and its header; submitList is only reached
// with a non-empty list.
if (activityLogs.isEmpty()) {
(fragment.binding?.emptyView as AppCompatTextView?)?.visibility = View.VISIBLE
(fragment.binding?.listView as RecyclerView?)?.visibility = View.GONE
(fragment.binding?.listHeader as AppCompatTextView?)?.visibility = View.GONE
} else {
(fragment.binding?.emptyView as AppCompatTextView?)?.visibility = View.GONE
(fragment.binding?.listView as RecyclerView?)?.visibility = View.VISIBLE
(fragment.binding?.listHeader as AppCompatTextView?)?.visibility = View.VISIBLE
fragment.adapter.submitList(activityLogs)
}
}
}
12 -> {
val fragment = target as StudentNotesFragment
val state = value as BehaviorUiState
val status = state.status
// There are three cases. Loading shows only the progress view. Loaded shows the results. Any other
// status shows the list and hides the progress view without submitting new notes.
if (status == loading) {
(fragment.binding?.third as RecyclerView?)?.visibility = View.GONE
(fragment.binding?.fifth as WaitListProgress?)?.visibility = View.VISIBLE
} else if (status == Loaded) {
(fragment.binding?.third as RecyclerView?)?.visibility = View.VISIBLE
(fragment.binding?.fifth as WaitListProgress?)?.visibility = View.GONE
// When there are notes the list is shown and the fourth view is hidden, and when there are none it
// is the reverse; the second view follows showAttribution.
val notes = state.notes
(fragment.binding?.third as RecyclerView?)?.visibility = if (notes.isNotEmpty()) View.VISIBLE else View.GONE
(fragment.binding?.fourth as MaterialTextView?)?.visibility = if (notes.isEmpty()) View.VISIBLE else View.GONE
fragment.adapter.submitList(notes)
(fragment.binding?.second as AppCompatImageView?)?.visibility = if (state.showAttribution) View.VISIBLE else View.GONE
} else {
(fragment.binding?.third as RecyclerView?)?.visibility = View.VISIBLE
(fragment.binding?.fifth as WaitListProgress?)?.visibility = View.GONE
}
}
13 -> {
val scope = target as LiveDataScope<Any?>
// The value becomes the LiveData's value, and this emit suspends until the scope has set it.
scope.emit(value)
}
14 -> {
val webView = target as WebView
val content = value as WebContent
// UrlContent loads by URL with its headers, and DataContent loads inline data with its MIME type
// and encoding. EmptyContent leaves the WebView as it is, and any other WebContent subtype throws
// NoWhenBranchMatchedException.
if (content is UrlContent)
  webView.loadUrl(content.url, content.headers)
else  if (content is DataContent)
   webView.loadData(content.data, content.mimeType, content.encoding)
else  if (content !is EmptyContent) {
throw NoWhenBranchMatchedException()
}
}
15 -> {
val binding = target as RoomAttributionBinding
val visible = value as Boolean
val attribution = binding.ivGoogleAttribution as ImageView
attribution.visibility = if (visible) View.VISIBLE else View.GONE
}
16 -> {
val event = value as RouteEvent?
 if (event != null)  {
val activity = target as MainActivity
// The payload of the flags resource is cast to Boolean, so this throws if the resource holds
// something else. The rooms flag only changes when the user is signed in and that payload is true.
if (activity.viewModel.isSignedIn() && (((activity.viewModel.settings.flags.value as ResourceHolder).resource as Resource).payload() as Boolean)) {
if (event.section == Section.ROOMS) {
// Only ROOMS events touch the flag: LOGIN sets it to true and any other action sets it to false.
activity.roomsLoginRequested = event.action == RouteAction.LOGIN
}
}
}
}
17 -> {
val binding = target as NotificationsBinding
val visible = value as Boolean
val attribution = binding.ivGoogleAttribution
attribution.visibility = if (visible) View.VISIBLE else View.GONE
}
18 -> {
val result = value as Resource
val viewModel = target as AssignmentDetailsViewModel
// A success fills the view model in this order: the file selection, the response text and the
// draft, then the UI model, the submit action, the turned-in flag, the label and the comments.
if (result is ResourceSuccess) {
val assignment = result.data as Assignment
val submission = assignment.submission
val draft = SubmissionDraft(submission.id, submission.content.response)
// The file selection is emptied before the new draft replaces the old one.
viewModel.selectedFiles.publish(emptyList())
viewModel.responseText.postValue(draft.response)
viewModel.draft = draft
val context = viewModel.context
// These three format strings go into the UI models beside the formatted date and time they belong
// to.
val dueAtFormat = context.getString(2132017428)
val createdAtFormat = context.getString(2132017374)
val turnedInAtFormat = context.getString(2132018242)
val author = assignment.teacher
val teacher = TeacherUI(author.id, author.firstName, author.lastName, author.email, author.avatarUrl)
val files = AssignmentMapper.mapAttachments(assignment.files)
// Each link string fills the first three AttachmentUI fields and is typed "LINK". Links follow the
// mapped files, so two files and one link give three attachments with the link last.
val links = assignment.links.map { link -> AttachmentUI(link, link, link, "LINK") }
val attachments = files + links
val dueAt = assignment.dueAt
val dueDate = DateFormats.formatDate(dueAt, false)
val dueTime = DateFormats.formatTime(dueAt)
val createdAt = assignment.createdAt
val createdDate = DateFormats.formatDate(createdAt, false)
val createdTime = DateFormats.formatTime(createdAt)
val content = submission.content
val contentFiles = AssignmentMapper.mapAttachments(content.files)
val contentUi = ContentUI(content.id, content.response, content.createdAt, content.updatedAt, content.kind, content.status, contentFiles)
val turnedInAt = submission.turnedInAt
val turnedInDate = DateFormats.formatDate(turnedInAt, false)
val turnedInTime = DateFormats.formatTime(turnedInAt)
// First and last name are joined with a single space.
val studentName = submission.firstName + " " + submission.lastName
val submissionUi = SubmissionUI(submission.id, submission.assignmentId, submission.studentId, submission.status,
        submission.late, submission.turnedIn, submission.grade, submission.feedback, submission.gradedAt,
        submission.state, turnedInAtFormat, turnedInDate, turnedInTime, submission.turnedInAt,
        submission.returnedAt, contentUi, submission.avatarUrl, studentName)
// Three fields are fixed here rather than taken from the assignment: two are set to null and one
// to false.
val assignmentUi = AssignmentUI(assignment.id, assignment.title, teacher, assignment.description,
        assignment.instructions, assignment.status, assignment.resources, attachments, assignment.links,
        assignment.points, assignment.category, assignment.settings, assignment.roomId, dueAtFormat, dueDate,
        dueTime, assignment.dueAt, null, assignment.roomName, createdAtFormat, createdDate, createdTime,
        assignment.topic, assignment.requiresSubmission, false, submissionUi, null, assignment.externalUrl)
viewModel.assignmentUi.value = assignmentUi
val submitAction = viewModel.submitAction
// requiresSubmission selects Submit; otherwise the action is MarkAsDone.
if (assignment.requiresSubmission) {
submitAction.setValue(SubmitAction.Submit)
} else {
submitAction.setValue(SubmitAction.MarkAsDone)
}
val features = viewModel.featureSettings.current() as FeatureSettings?
val featureEnabled = Booleans.isTrue(features?.isEnabled())
val turnedIn = submission.turnedIn
// isTurnedIn is only written when the feature is off; when it is on, the flag keeps whatever value
// it already had.
if (!featureEnabled) {
viewModel.isTurnedIn.setValue(turnedIn)
}
// The first string is used only when the feature is off and the work is not turned in; if the
// feature is on or the work is turned in, the second string is used.
val label = context.getString(if (!featureEnabled && !turnedIn) 2132018141 else 2132018261)
viewModel.submitLabel.publish(label)
viewModel.comments.setValue(assignment.comments)
}
// On error the payload is still cast, and a fixed error message is shown; none of the assignment
// state above changes.
if (result is ResourceError) {
result.data as Assignment?
viewModel.showError(2132017681)
}
}
19 -> {
// The title comes from the toolbar held in the holder's fifth slot, and it changes on every
// emitted attachment.
val attachment = value as AttachmentUI
((target as MultiHolder).fifth as MaterialToolbar).title = attachment.fileName
}
20 -> {
val result = value as Resource
val viewModel = target as UploadViewModel
// Success shows a fixed message and error shows a fixed error, each after its payload cast; any
// other Resource state does nothing.
if (result is ResourceSuccess) {
result.data as CreateAttachmentResponse
viewModel.showMessage(2132018155)
}
if (result is ResourceError) {
result.data as CreateAttachmentResponse?
viewModel.showError(2132017460)
}
}
// The shared flow must be in the holder's second slot and the processor in its first; the shared
// flow receives each value before the processor does.
21 -> forward(value as IndexedValue<*>)
22 -> {
val channel = target as SendChannel<Any?>
// send suspends until the channel accepts the value, and it throws if the channel is already
// closed.
channel.send(value)
}
23 -> {
val channel = target as Channel<Unit>
// trySend never suspends, and its result is ignored, so a Unit the channel cannot take at that
// moment is dropped.
channel.trySend(value as Unit)
}
24 -> {
val result = value as Resource
if (result is ResourceSuccess) {
// Only a success updates the list; every other Resource state leaves it untouched.
val page = result.data as ParticipantsPage
val viewModel = target as ParticipantsViewModel
val participants = viewModel.participants
// Leave the signed-in user out of the list.
val others = (page.participants as Iterable<*>).filter {
(it as Participant).userId != (viewModel.currentSession().user.value as CurrentUser).id
}
// The current user's id is read again for each participant in the filter above. postValue lets
// this branch run off the main thread.
participants.postValue(others.map { ParticipantMapper.toUi(it as Participant) })
}
}
25 -> {
val binding = target as ClassInfoBinding
val visible = value as Boolean
val attribution = binding.ivGoogleAttribution as ImageView
attribution.visibility = if (visible) View.VISIBLE else View.GONE
}
26 -> {
val fragment = target as HomeFragment
val visible = value as Boolean
// The update is skipped when the fragment's binding is null.
fragment.binding?.ivGoogleAttribution?.visibility = if (visible) View.VISIBLE else View.GONE
}
27 -> {
val fragment = target as ClassInfoFragment
val visible = value as Boolean
(fragment.binding?.attributionIcon as AppCompatImageView?)?.visibility = if (visible) View.VISIBLE else View.GONE
}
28 -> {
val binding = target as AttributionBinding
val visible = value as Boolean
val attribution = binding.ivGoogleAttribution
attribution.visibility = if (visible) View.VISIBLE else View.GONE
}
else -> {
// Any kind outside 0 to 28 lands here and is handled like kind 25, so its target must be a
// ClassInfoBinding.
val binding = target as ClassInfoBinding
val visible = value as Boolean
val attribution = binding.ivGoogleAttribution as ImageView
attribution.visibility = if (visible) View.VISIBLE else View.GONE
}
}
}
}
