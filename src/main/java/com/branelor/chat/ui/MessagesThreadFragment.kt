/*
 * Shows one chat thread: onCreate starts loading its messages, onViewCreated builds the message
 * and recipient lists and wires view-model streams to the views, and the remaining callbacks pass
 * attachment actions back to the view model. The lifecycle methods keep the window's soft-input
 * mode and the open-thread tracker's visibility in step with the screen. onPause also stops audio
 * still playing from the shared player holder. One download is pending at a time:
 * onAttachmentDownload stores its URL in pendingDownloadUrl, and downloadLauncher's result pairs
 * that URL with the location the user picks.
 */
package com.branelor.chat.ui

import app.ui.adapters.MessagesThreadAdapter
import app.ui.adapters.RecipientAdapter2
import analytics.AmplitudeViewChatThreadParams
import analytics.DataDogViewChatThreadParams
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.navigation.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import audio.AudioStatusHolder
import utils.BooleanUtils
import com.branelor.attachments.ui.models.AttachmentUI
import com.branelor.chat.R
import com.branelor.chat.ui.attachments.AttachmentOptionsBottomSheetDialog
import com.branelor.chat.ui.models.MessageUI
import dagger.hilt.android.AndroidEntryPoint
import assignment.AssignmentItemBinding
import events.EventObserver
import analytics.tasks.AppUtils
import flow.FlowUtils
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import attachments.list.AttachmentListener2
import messages.ChannelPinEvent
import app.chat.messages.ChatViewModel
import app.chat.messages.MessagesThreadClickListener
import app.chat.messages.MessagesThreadFragmentArgs
import app.chat.messages.OnBackPressedHandler
import app.chat.messages.ShowInfoMessageAction
import app.chat.messages.MessagesThreadCollector
import app.chat.messages.ThreadEventDispatcher
import app.chat.messages.ThreadStateCollector2
import app.chat.messages.FragmentClickListener
import app.chat.messages.SenderCenterBinder
import androidx.lifecycle.Observer
import attachmentmodels.AttachmentType
import flowutils.bindWithLifecycleOwner
import player.SchoolViewHolder
import sending.SendState
import strings.Strings
import tracking.AmplitudeProvider
import tracking.DataDogProvider
import app.media.SearchViewModel
import app.media.ViewUtils

@AndroidEntryPoint
class MessagesThreadFragment : Hilt_MessagesThreadFragment(), AttachmentListener2 {

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is non-null only while the view
     * exists; most code reaches it with ?. and returns or skips when it is null.
     */
    var binding: AssignmentItemBinding? = null

    /**
     * Scoped to this fragment, so it outlives view recreation; the activityViewModels one below is
     * shared with the other fragments of the same activity.
     */
    val viewModel by viewModels<ChatViewModel>()
    val sharedViewModel by activityViewModels<SearchViewModel>()
    /**
     * Read from the fragment's arguments on first access.
     */
    val threadArgs by navArgs<MessagesThreadFragmentArgs>()

    /**
     * Lazy, so WorkManager is fetched on first read of value, which needs the fragment to be
     * attached for requireContext.
     */
    val lazyViewRegistry = lazy { androidx.work.WorkManager.getInstance(requireContext()) }

    /**
     * Both adapters are assigned in onViewCreated; reading either before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var messagesThreadAdapter: MessagesThreadAdapter
    lateinit var contactsAdapter: RecipientAdapter2

    private val sendState = SendState(0)

    /**
     * Written by onAttachmentDownload just before the save picker opens and read in
     * downloadLauncher's callback; a second download request before the first result arrives
     * overwrites it.
     */
    var pendingDownloadUrl: String = ""
    /**
     * Copied from the arguments in onCreate; it decides which toolbar onViewCreated shows and
     * whether onStart marks the thread read.
     */
    var isNotificationCenter: Boolean = false
    private var isFirstVisit: Boolean = true
    private var reportSuccessShown: Boolean = false

    /**
     * Created in onViewCreated and passed to the adapter; onPause reads mediaPlayerHolder, so it
     * relies on the view having been created first.
     */
    private lateinit var mediaPlayerHolder: SchoolViewHolder
    private lateinit var audioStatus: AudioStatusHolder

    // Receives the location picked for a downloaded attachment
    val downloadLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val uri = result.data?.data
            // A cancelled picker gives a non-OK code or no data URI, and then nothing is saved.
            if (result.resultCode == Activity.RESULT_OK && uri != null) {
                viewModel.onDownloadDestinationSelected(pendingDownloadUrl, uri)
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The full thread object wins when it was passed; otherwise the bare id argument is used,
        // e.g. thread null and threadId "abc" observes "abc".
        val threadId = threadArgs.thread?.id ?: threadArgs.threadId
        // Launched in the view model's scope from onCreate, so observation starts once per
        // fragment instance and keeps running across view recreation.
        viewModel.viewModelScope.launch {
            viewModel.observeMessagesThreadData(threadId)
        }
        isNotificationCenter = threadArgs.showNotificationCenterHeader
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        val binding = AssignmentItemBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view reference so the fragment does not keep destroyed views while it waits on
        // the back stack.
        binding = null
    }

    override fun onResume() {
        // The thread state may not be loaded yet; the tracker then receives an empty id.
        val threadId = viewModel.threadUIState.value?.id
        viewModel.openThreadTracker.setOpenedThreadId(threadId ?: "")
        requireActivity().window.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        )
        viewModel.openThreadTracker.isVisible = true
        super.onResume()
    }

    override fun onStart() {
        // Resize mode keeps the send box above the keyboard while this thread is shown. onPause
        // switches the window back to pan mode, and onResume restores resize mode.
        viewModel.onStartThread(threadArgs.thread)
        // Opened from the notification center: the thread is marked read, as from the threads list.
        if (isNotificationCenter) viewModel.onAction(app.chat.messages.ToggleRead)
        requireActivity().window.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        )
        viewModel.openThreadTracker.isVisible = true
        super.onStart()
    }

    override fun onPause() {
        // The keyboard is hidden before the window switches back to pan mode; if the view is
        // already gone, this step is skipped.
        binding?.root?.let { ViewUtils.hideKeyboard(it) }
        requireActivity().window.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
        )
        // Marks the thread as no longer on screen, the counterpart of onStart and onResume setting
        // it visible.
        viewModel.openThreadTracker.isVisible = false
        super.onPause()

        // stop audio that is still playing
        mediaPlayerHolder.mediaPlayer?.takeIf { it.isPlaying }?.stop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The adapter is drawn with reverseLayout, so list index 0 appears at the bottom of the
        // screen.
        FlowUtils.collectWithLifecycle(viewModel.messagesThreadData, viewLifecycleOwner) { messages ->
            messagesThreadAdapter.submitList(messages)
        }

        binding?.apply {
            viewLifecycleOwner.lifecycleScope.launch {
                // collectLatest cancels the handling of an older state when a newer one arrives;
                // only a finished load that ended with an exception clears the toolbar's actions.
                viewModel.uiState.collectLatest { uiState ->
                    if (!uiState.isLoading && uiState.exception != null) {
                        messagesThreadToolbar.menu.clear()
                    }
                }
            }

            messagesThreadToolbar.apply {
                // Hidden in notification-center mode, where the wrapper toolbar below is shown in
                // its place.
                visibility = if (!isNotificationCenter) View.VISIBLE else View.GONE
                setNavigationOnClickListener {
                    // Routed through the dispatcher so the back callback registered further down
                    // handles the arrow like the system back.
                    requireActivity().onBackPressedDispatcher.onBackPressed()
                }
            }

            layoutNotificationCenterToolbarWrapper.visibility =
                if (isNotificationCenter) View.VISIBLE else View.GONE
            // The notification center's back closes its sheet.
            if (isNotificationCenter) goBack.setOnClickListener(MessagesThreadClickListener(this@MessagesThreadFragment, 1))

            viewModel.uiSource = threadArgs.uiSource

            // Report the opened thread to DataDog and Amplitude
            val thread = threadArgs.thread
            val uiSource = threadArgs.uiSource
            // No analytics are sent when the thread was opened with only an id and no thread
            // object.
            if (thread != null) {
                // Broadcast maps to "Broadcast"; the default type and any unknown type both map to
                // "Regular".
                val threadType = when (thread.threadType) {
                    "THREAD_TYPE_BROADCAST" -> "Broadcast"
                    "THREAD_TYPE_DEFAULT" -> "Regular"
                    else -> "Regular"
                }
                // The classroom values are read once, at view creation; a later classroom change
                // does not update these events.
                val classrooms = viewModel.classroomsRepository
                val dataDogParams = DataDogViewChatThreadParams(
                    classrooms.currentClassroom.value.data.classId,
                    thread.id,
                    threadType
                )
                val amplitudeParams = AmplitudeViewChatThreadParams(
                    classrooms.currentClassroom.value.data.id,
                    thread.id,
                    thread.totalParticipants,
                    thread.translateMessages,
                    thread.attachmentCount,
                    classrooms.currentClassroom.value.data.buildingId,
                    thread.hasUnreadMessages,
                    uiSource
                )
                val tracker = viewModel.chatAnalytics.tracker
                tracker.track(
                    "ViewChatThread",
                    mapOf(
                        "ClassId" to dataDogParams.classId,
                        "ProductSection" to "Rooms",
                        "ThreadId" to dataDogParams.threadId,
                        "ThreadType" to dataDogParams.threadType
                    ),
                    DataDogProvider
                )
                // A null or blank source is sent as the literal "NULL", e.g. "" becomes "NULL".
                val source = amplitudeParams.uiSource
                    .takeIf { Strings.isNotNullOrBlank(it) } ?: "NULL"
                // substringAfterLast keeps the text after the last colon, e.g. "room:42" gives
                // "42"; an id with no colon is sent whole.
                val properties = mutableMapOf<String, Any>(
                    "room_id" to amplitudeParams.roomId.substringAfterLast(":"),
                    "room_type" to "classrooms",
                    "messages_thread_id" to amplitudeParams.threadId.substringAfterLast(":"),
                    "messages_thread_type" to if (threadType == "Broadcast") "thread_type_broadcast" else "thread_type_default",
                    "number_of_participants" to amplitudeParams.numberOfParticipants,
                    "content_translated" to amplitudeParams.translateMessages,
                    "number_of_attachments" to amplitudeParams.attachmentCount,
                    "has_unread_content" to amplitudeParams.hasUnreadMessages,
                    "ui_source" to source
                )
                // building_id is added only for a non-empty building id, so the key is absent
                // rather than empty.
                if (amplitudeParams.buildingId.length > 0) {
                    properties["building_id"] = amplitudeParams.buildingId.substringAfterLast(":")
                }
                tracker.track("message_thread_viewed", properties, AmplitudeProvider)
            }

            viewModel.threadEventData.observe(viewLifecycleOwner) {
                messagesThreadGroupCreatedInfo.text = it
            }

            // A new player holder is made for each view, and the adapter built below shares it
            // with audioStatus.
            mediaPlayerHolder = SchoolViewHolder(requireContext())

            audioStatus = AudioStatusHolder()

            val currentEntry = viewModel.ephemeralBackStack.currentEntryState.value
            // isStudent is null when there is no current entry; orFalse turns that null into
            // false, so e.g. a null entry gives isNotStudent true.
            val isStudent = currentEntry?.let { it.userRole == "student" }
            val isNotStudent = !BooleanUtils.orFalse(isStudent)
            val box = messagesThreadSendBox
            val input = box.messageInput
            // Students get an input with no compound drawables and no touch handling; every other
            // role has its touches passed to the send box.
            if (!isNotStudent) {
                input.setCompoundDrawables(null, null, null, null)
            } else {
                input.setOnTouchListener { _, event ->
                    box.onInputTouched(event)
                }
            }

            AppUtils.collectLatestWithLifecycle(
                viewModel.addThreadItemCallback,
                viewLifecycleOwner
            ) {
                // Position 0 is the row drawn at the bottom by the reversed layout, so each added
                // item brings the list back to that end.
                messagesRecyclerView.scrollToPosition(0)
            }

            // The fragment is the adapter's attachment listener, so the onAttachment methods below
            // receive the rows' attachment actions.
            messagesThreadAdapter = MessagesThreadAdapter(
                viewModel,
                this@MessagesThreadFragment,
                { message -> viewModel.onMessageClicked(message) },
                mediaPlayerHolder,
                audioStatus
            )

            val layoutManager = LinearLayoutManager(context).apply {
                reverseLayout = true
            }

            messagesRecyclerView.adapter = messagesThreadAdapter
            messagesRecyclerView.layoutManager = layoutManager

            contactsAdapter = RecipientAdapter2(viewModel)
            rvGroupParticipants.adapter = contactsAdapter
            // A new thread: its recipient is searched among the class's members.
            viewModel.sendingTrigger.observe(viewLifecycleOwner) { contactsAdapter.submitList(it) }
            // The participant list shares the search view's visibility, so both appear only for a
            // new thread.
            viewModel.isNewThread.observe(viewLifecycleOwner) { isNew ->
                searchViewContacts.visibility = if (isNew) View.VISIBLE else View.GONE
                rvGroupParticipants.visibility = searchViewContacts.visibility
            }

            ViewUtils.setOnQueryTextChanged(searchViewContacts, lifecycle) { query ->
                viewModel.searchContacts(query)
            }

            // Registered against the view's lifecycle, so the callback is removed when the view is
            // destroyed.
            requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, OnBackPressedHandler(this, this@MessagesThreadFragment))
            viewModel.backPressEvent.observe(viewLifecycleOwner) { root.findNavController().navigateUp() }
            // The header names the open thread.
            viewLifecycleOwner.lifecycleScope.launch { ThreadStateCollector2(this@MessagesThreadFragment, this@apply).collect() }
            // Places to go (the thread's info) and texts to show, from the view model.
            viewModel.screenEvents.bindWithLifecycleOwner(viewLifecycleOwner, MessagesThreadCollector(this@MessagesThreadFragment, null))
            // The thread's events (a failed message's sheet, a translation, the remove-flag sheet, a message's details).
            FlowUtils.collectWithLifecycle(viewModel.attachmentEvents, viewLifecycleOwner) { ThreadEventDispatcher(this@MessagesThreadFragment, this).dispatch(it) }
            // resetReplayCache clears the replayed value after the snackbar shows, so a view
            // created later does not show the same message again.
            FlowUtils.collectWithLifecycle(viewModel.translationState, viewLifecycleOwner) { ViewUtils.showSnackbar(root, getString(it.id)).also { viewModel.translationState.resetReplayCache() } }

            messagesThreadToolbar.setOnClickListener(MessagesThreadClickListener(this@MessagesThreadFragment, 2))

            // Only a true value re-enables the send box; false leaves its current state unchanged.
            viewModel.retryVideoUpload.observe(viewLifecycleOwner) { canRetry ->
                if (canRetry) {
                    messagesThreadSendBox.isEnabled = true
                }
            }

            // A null id is ignored; any other id is forwarded.
            viewModel.forwardMessageId.observe(viewLifecycleOwner) { messageId ->
                messageId?.let { viewModel.forwardMessage(it) }
            }
            messagesThreadSendBox.setListener(this@MessagesThreadFragment)
            // The files of the message being written: pictures in the box's picture strip, other files in its file list.
            val sendBoxBinding = app.databinding.AssignmentItemBinding.bind(messagesThreadSendBox)
            // Both attachment lists share this observer, so a change to either redraws from their
            // union; a null list counts as empty. E.g. two images and one PDF give a list of two
            // to the first binder and one to the second.
            val showQueuedFiles = Observer<List<AttachmentUI>> {
                val (images, documents) = (viewModel.attachmentsListLiveData.value.orEmpty() + viewModel.selectedAttachmentsLiveData.value.orEmpty())
                    .partition { file -> file.attachmentType == AttachmentType.IMAGE }
                SenderCenterBinder(sendBoxBinding, 0).invoke(images)
                SenderCenterBinder(sendBoxBinding, 1).invoke(documents)
            }
            viewModel.attachmentsListLiveData.observe(viewLifecycleOwner, showQueuedFiles)
            viewModel.selectedAttachmentsLiveData.observe(viewLifecycleOwner, showQueuedFiles)

            // Downloads asked for by the view model go through the same onAttachmentDownload path
            // as a row's download action.
            viewModel.attachmentDownloadUrl.observe(viewLifecycleOwner) {
                onAttachmentDownload(it)
            }

            viewModel.startCallEvent.observe(viewLifecycleOwner) {
                viewModel.joinCall(it)
            }

            viewModel.startInternalCallEvent.asLiveData().observe(viewLifecycleOwner) {
                viewModel.joinInternalCall(it)
            }

            // EventObserver wraps the handler for this portal-call event.
            viewModel.onJoinPortalCall.observe(
                viewLifecycleOwner,
                EventObserver {
                    viewModel.joinPortalCall(it)
                }
            )

            viewModel.navigateToVotersList.observe(viewLifecycleOwner) {
                root.findNavController().navigate(it)
            }

            // Group 0 of the toolbar menu is shown or hidden as the event's boolean says.
            viewModel.startToolBarCallEvent.observe(viewLifecycleOwner) {
                messagesThreadToolbar.menu.setGroupVisible(0, it)
            }

            viewModel.onMiniPlayerClick.observe(viewLifecycleOwner) {
                viewModel.openMiniPlayer(it)
            }

            viewModel.onCloseMiniPlayerClick.observe(viewLifecycleOwner) {
                viewModel.closeMiniPlayer()
            }

            // isFirstVisit is a field, so it lives longer than the view. The snackbar and the
            // channel event fire once per fragment instance, not each time the view is recreated.
            // Back from reporting a message: the report was sent (said once per screen).
            if (threadArgs.reportSuccess && !reportSuccessShown) viewModel.viewModelScope.launch(block = ShowInfoMessageAction(viewModel)).also { reportSuccessShown = true }
            // Shown once per fragment instance: the flag is cleared right after the pin snackbar,
            // the cleared menu and the channel event.
            if (threadArgs.isChannelPin && isFirstVisit) {
                ViewUtils.showSnackbar(root, getString(R.string.thread_opened_from_pin))
                messagesThreadToolbar.menu.clear()
                viewModel.onGoToChannelClicked.postValue(ChannelPinEvent)
                isFirstVisit = false
            }

            // A message that failed to send: the thread is synced in the background (MessageThreadWorker).
            viewModel.messageSyncRequests.observe(viewLifecycleOwner, EventObserver<String>(app.chat.messages.MessageCallback(this@MessagesThreadFragment, 1)))
        }
    }

    /**
     * Works on a copy: the first matching attachment is removed and deleted from storage; e.g. [a,
     * b] minus b gives [a] and deletes b's id. An attachment not in the list causes no delete, yet
     * the unchanged copy is still assigned back.
     */
    override fun onAttachmentRemoved(attachment: AttachmentUI) {
        val attachments = viewModel.attachments
        val list = ArrayList<AttachmentUI>()
        list.addAll(attachments.value ?: emptyList())
        if (list.contains(attachment)) {
            list.remove(attachment)
            // launchIn starts the delete flow in the view model's scope, so it keeps running after
            // this fragment's view is gone.
            viewModel.attachmentsRepository
                .deleteAttachments("chat_threads", listOf(attachment.id))
                .onEach { }
                .launchIn(viewModel.viewModelScope)
        }
        attachments.value = list
    }

    override fun onAttachmentDownload(attachment: AttachmentUI) {
        // Must be stored before the picker opens, because downloadLauncher's callback only
        // receives the chosen location.
        pendingDownloadUrl = attachment.url
        AppUtils.launchSaveDocument(
            downloadLauncher,
            attachment.fileName,
            attachment.mimeType
        )
    }

    override fun onAttachmentOptionsRequested(
        message: MessageUI,
        attachment: AttachmentUI,
        isAnnouncement: Boolean
    ) {
        // The sheet is fully configured before show: flagging follows the feature flag, and
        // announcements open read-only.
        val supportManager = childFragmentManager
        val isFeatureEnabled = viewModel.featureFlags.isRoomsFlaggedMessagesEnabled
        val userId = viewModel.userRepository.currentUser.value.id
        val dialog = AttachmentOptionsBottomSheetDialog()
        dialog.canFlag = isFeatureEnabled
        dialog.currentUserId = userId
        dialog.message = message
        // The option chosen is passed back with the attachment and the message it belongs to.
        dialog.listener = { option ->
            viewModel.onAttachmentOptionSelected(option, attachment, message)
        }
        dialog.isReadOnly = isAnnouncement
        dialog.show(supportManager, AttachmentOptionsBottomSheetDialog::class.simpleName)
    }

    override fun onAttachmentPreview(attachment: AttachmentUI) {
        // Uses !!, so this must only be called while the view exists.
        val layout = binding!!.root
        val controller = layout.findNavController()
        // A one-element list opened at position 0, with the download button enabled in the viewer.
        val attachments: Collection<AttachmentUI> = arrayOf(attachment).toList()
        val bundle = Bundle()
        bundle.putParcelableArray("attachments", attachments.toTypedArray())
        bundle.putInt("position", 0)
        bundle.putBoolean("download_button_enabled", true)
        controller.navigate(R.id.viewAttachmentFragment, bundle, null, null)
    }

    /**
     * Same steps as onAttachmentRemoved, applied to the queued attachments instead.
     */
    override fun onQueuedAttachmentRemoved(attachment: AttachmentUI) {
        val attachments = viewModel.queuedAttachments
        val list = ArrayList<AttachmentUI>()
        list.addAll(attachments.value ?: emptyList())
        if (list.contains(attachment)) {
            list.remove(attachment)
            viewModel.attachmentsRepository
                .deleteAttachments("chat_threads", listOf(attachment.id))
                .onEach { }
                .launchIn(viewModel.viewModelScope)
        }
        attachments.value = list
    }

    /** The send box's attach button: the attachment picker opens for the message being written. */
    override fun chooseFile() {
        // Returns without action when there is no view.
        val box = binding?.messagesThreadSendBox ?: return
        FragmentClickListener(7, box).onClick(box)
    }
}
