/*
 * Holds the state for viewing and answering one assignment: the loaded assignment, the typed
 * response, the picked attachments, loading and error flags, and one-shot events. loadAssignment
 * fills assignmentState from the repository, and assignment, sheetCtaType and the snapshot getters
 * are read from it. The pickers edit _attachments. submitAssignment and sendComment copy the
 * response and attachments into submissionDraft before mapping it to a request, so the draft only
 * changes when one of them runs. checkForChanges compares that draft with the current inputs. Many
 * getters expose the same state again under the names the submit and view screens read.
 */
package app.submit.assignment

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import assignmentsdata.AssignmentsRepository
import attachmentmodels.AttachmentType
import attachmentsdata.AttachmentsRepository
import authuser.GetAuthUserUseCase
import app.media.BaseViewModel
import classes.ClassesRepository
import com.branelor.attachments.ui.models.AttachmentUI
import com.branelor.submit.assignment.AssignmentUI
import app.branelor.support.CreateChatThreadUseCase
import extensions.orFalse
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.launch
import mappers.SubmissionMapper
import messagethreads.MessageThreadRepository
import resultext.dataFlow
import resultext.isFailure
import rooms.GetRoomsUserUseCase
import sendmessage.SendMessageUseCase
import events.Event
import submission.SubmissionDraft
import submitassignment.SubmitAssignmentUseCase

class AssignmentViewModel(
    val application: Application,
    val submitAssignmentUseCase: SubmitAssignmentUseCase,
    val classesRepository: ClassesRepository,
    val messageThreadRepository: MessageThreadRepository,
    val createChatThreadUseCase: CreateChatThreadUseCase,
    val sendMessageUseCase: SendMessageUseCase,
    val mapper: SubmissionMapper,
    val attachmentsRepository: AttachmentsRepository,
    val assignmentsRepository: AssignmentsRepository,
    val getRoomsUser: GetRoomsUserUseCase,
    getAuthUser: GetAuthUserUseCase
) : BaseViewModel() {

    /**
     * Set only by checkForChanges: true when the response text or the attachment list differs from
     * submissionDraft.
     */
    private val _hasChanges = MutableLiveData<Boolean>()
    val hasChanges = _hasChanges
    private val _isLoading = MutableLiveData<Boolean>()
    val isLoading = _isLoading
    private val _errorMessage = MutableLiveData<Int>()
    val errorMessage = _errorMessage
    /**
     * There is no replay, so a value emitted while nothing collects is lost; with a slow
     * collector, one value waits in the buffer and newer ones are dropped.
     */
    private val _events = MutableSharedFlow<Any>(0, 1, BufferOverflow.DROP_LATEST)
    val events = _events.asSharedFlow()
    /**
     * The one source of the loaded assignment; sendComment and loadAssignment write it, and
     * everything assignment-related reads it.
     */
    val assignmentState = MutableStateFlow(AssignmentUI())
    val assignment: LiveData<AssignmentUI> = assignmentState.asLiveData()
    val isSubmitted = MutableLiveData<Boolean>()
    private val _title = MutableStateFlow(application.getString(2132018141))
    val title = _title.asLiveData()
    val submitAction = MutableLiveData(SubmissionAction.TurnIn)
    private val _status = MutableLiveData<Any>()
    val status = _status
    private val _responseText = MutableLiveData<String>()
    val responseText = _responseText
    private val _attachments = MutableStateFlow<List<AttachmentUI>>(emptyList())
    val attachments = _attachments.asLiveData()
    /**
     * Holds the response and attachments as of the last submit or turn-in attempt, not the live
     * inputs.
     */
    var submissionDraft = SubmissionDraft()
    private val _messageError = MutableLiveData<Event<Boolean>>()
    val messageError = _messageError
    internal val _messageSent = MutableLiveData<Event<Boolean>>()
    val messageSent = _messageSent
    val actions = MutableSharedFlow<Any>(0, 1, BufferOverflow.DROP_LATEST)
    val authUser = getAuthUser().dataFlow().asLiveData()
    private val _selectedPosition = MutableLiveData(-1)
    val selectedPosition = _selectedPosition

    init {
        MutableLiveData<Boolean>()
    }

    private val _isEditing = MutableLiveData(false)
    val isEditing = _isEditing

    fun checkForChanges() {
        // A null response counts as "". For example, with a draft response "" and no text typed,
        // the texts are equal. The lists are compared element by element, so the same attachments
        // in a new order count as a change.
        _hasChanges.value = submissionDraft.response != (_responseText.value ?: "") ||
            submissionDraft.attachments != _attachments.value
    }

    // Deletes uploaded file attachments unless the assignment was submitted
    @OptIn(DelicateCoroutinesApi::class)
    fun deleteUnsubmittedAttachments() {
        // A null isSubmitted counts as not submitted.
        if (!isSubmitted.value.orFalse()) {
            // This reads the LiveData mirror, which follows _attachments only while it has active
            // observers.
            attachments.value?.takeIf { it.isNotEmpty() }?.let { list ->
                val fileIds = list.filter { it.attachmentType == AttachmentType.FILE }.map { it.id }
                // GlobalScope is not cancelled when viewModelScope is, so the deletion can go on
                // after the ViewModel is cleared.
                attachmentsRepository.deleteAttachments("assignments", fileIds).launchIn(GlobalScope)
            }
        }
    }

    /** The files the attachments sheet holds replace the picked files; the links stay. */
    fun setPickedFiles(files: List<AttachmentUI>) {
        // Example: the list [link L, file A] with files [B, C] becomes [L, B, C]. Links always
        // come first in the result.
        _attachments.value = _attachments.value.filter { it.attachmentType == AttachmentType.LINK } + files
    }

    /** The links the attachments sheet holds replace the picked links; the files stay. */
    fun setPickedLinks(links: List<AttachmentUI>) {
        // Every entry that is not a LINK is kept, so files and any other type stay.
        _attachments.value = _attachments.value.filter { it.attachmentType != AttachmentType.LINK } + links
    }

    /** Takes a picked file or link off the answer; an uploaded file is deleted on the service. */
    fun removeAttachment(item: AttachmentUI) {
        // Drops every entry equal to item, not only the first.
        _attachments.value = _attachments.value.filter { it != item }
        // Links, and files with an empty id, are only dropped from the list; nothing is deleted on
        // the service.
        if (item.attachmentType != AttachmentType.LINK && item.id.isNotEmpty()) {
            // Runs in viewModelScope, so it stops if the ViewModel is cleared.
            attachmentsRepository.deleteAttachments("assignments", listOf(item.id)).launchIn(viewModelScope)
        }
    }

    // The submit screen's parts (SubmitAssignmentCallback, SubmitAssignmentClickListener)
    internal val attachmentsFlow get() = _attachments
    val assignmentLiveData get() = assignment
    val attachmentsLiveData get() = attachments
    val draftTextLiveData get() = responseText
    val selectedAttachmentIndex get() = selectedPosition
    /** The loading state as the screen reads it when an assignment arrives. */
    val uiStateLiveData: LiveData<UiState> get() = MutableLiveData(UiState(_isLoading.value == true))
    /** Where the loaded submission stands (read when an assignment arrives). */
    val statusLiveData: LiveData<SubmissionStatus> get() = MutableLiveData(SubmissionStatus.of(assignmentState.value))
    /** What the main button does: turn in, or take the turned-in work back. */
    val sheetCtaType: LiveData<SheetCtaType> = assignment.map {
        // For example, a submission with turnedIn = true offers NewUnsubmission.
        if (it.submission.turnedIn) SheetCtaType.NewUnsubmission else SheetCtaType.NewSubmission
    }
    val submitSuccess = MutableLiveData<Event<Boolean>>()
    val postingError = MutableLiveData<Event<Boolean>>()

    fun updateHasChanges() = checkForChanges()

    fun emitDone() {
        _isLoading.value = false
    }

    /**
     * Submitting the draft is the whole upload; the use case receives the attachments inside the
     * request.
     */
    fun uploadAttachments() = submitAssignment()

    /** Opens the turned-in work's screen. */
    fun navigateToSubmit() = navigate(ViewAssignmentAction(assignmentState.value.id))

    /** Turns the response in, or takes the turned-in work back; the assignment then shows its new state. */
    suspend fun sendComment() {
        // Read before any await, so the branch and the later isSubmitted value follow the state at
        // the time of the call.
        val turnedIn = assignmentState.value.submission.turnedIn
        _isLoading.value = true
        val outcome = if (turnedIn) {
            // Taking work back does not touch submissionDraft.
            assignmentsRepository.unsubmit(assignmentState.value.id)
        } else {
            submissionDraft = submissionDraft.copy(response = _responseText.value ?: "", attachments = _attachments.value)
            submitAssignmentUseCase(mapper.toRequest(submissionDraft))
        }
        _isLoading.value = false
        // On success, the submission the call returns replaces the one in assignmentState, which
        // flips sheetCtaType.
        if (outcome is result.Result.Success) {
            isSubmitted.value = !turnedIn
            assignmentState.value = assignmentState.value.copy(submission = outcome.value)
            // Only a turn-in raises submitSuccess; a successful unsubmit only updates the state.
            if (!turnedIn) submitSuccess.value = Event(true)
        } else {
            // Both paths report failure the same way.
            postingError.value = Event(true)
        }
    }

    fun sendMessage(message: String) {
        viewModelScope.launch {
            // isLoading stays true here until onMessageThreadCreated calls emitDone.
            _isLoading.value = true
            stateFlow.emit(Loading)
            sendAssignmentMessage(message)
            // The sync that follows the message; the sent message's id is not known here.
            messageState.emit(null)
        }
    }

    // The view screen's parts (AssignmentObserver, AssignmentCollector, AssignmentCallback)
    /** The request state of the message thread with the teacher. */
    val stateFlow = MutableSharedFlow<ThreadState>(0, 1, BufferOverflow.DROP_OLDEST)
    /** Each value starts the sync of the message threads after a message to the teacher. */
    val messageState = MutableSharedFlow<String?>(0, 1, BufferOverflow.DROP_OLDEST)
    val gradeState: StateFlow<GradeState> get() = MutableStateFlow(GradeState.of(assignmentState.value.submission))
    val submissionState: LiveData<SubmissionState> get() = MutableLiveData(SubmissionState(assignmentState.value.submission.turnedIn))
    val assignmentLive get() = assignment
    /** The submitted files, which the attachment viewer pages through. */
    val attachmentsLive: LiveData<List<AttachmentUI>> get() = MutableLiveData(assignmentState.value.submission.attachments)
    val attachmentPosition get() = selectedPosition

    /** The message threads are synced after the message: the loading ends. */
    fun onMessageThreadCreated() = emitDone()

    fun loadAssignment(assignmentId: String) {
        // A repeat call for the id already stored does nothing. The check only sees an id that has
        // already arrived.
        if (assignmentState.value.id == assignmentId) {
            return
        }
        viewModelScope.launch {
            // Each value the repository emits replaces the assignment. Collection runs until
            // viewModelScope is cancelled.
            assignmentsRepository.getAssignment(assignmentId).collect { assignmentState.value = it }
        }
    }

    fun submitAssignment() {
        viewModelScope.launch {
            try {
                val draft = submissionDraft
                val response = _responseText.value ?: ""
                // The live inputs are copied into the draft first, so a failed submit still leaves
                // the draft updated.
                submissionDraft = draft.copy(response = response, attachments = _attachments.value)
                _isLoading.value = true
                val result = submitAssignmentUseCase(mapper.toRequest(submissionDraft))
                // check throws IllegalStateException on a failed result. The catch below turns
                // that, or any exception from the use case, into showError.
                check(!result.isFailure())
                // Launched on its own, so this coroutine goes on to clear loading without waiting
                // on the emit.
                viewModelScope.launch { _events.emit(AssignmentSubmitted) }
                // On failure, showError clears loading instead.
                _isLoading.value = false
            } catch (e: Exception) {
                showError(2132018142)
            }
        }
    }

    fun showError(messageRes: Int) {
        _isLoading.value = false
        _errorMessage.value = messageRes
    }

    fun showMessageError() {
        // postValue allows a call from any thread. sendAssignmentMessage calls this.
        _messageError.postValue(Event(true))
    }

    fun openSubmission() {
        // Does nothing until the assignment LiveData has a value.
        assignment.value?.let { current ->
            val submission = current.submission
            val state = assignmentState
            // The due date and maximum points come from assignmentState, while the submission
            // comes from the LiveData mirror.
            val dueDate = state.value.dueDate
            val maxPoints = state.value.maxPoints
            navigate(SubmissionDirections(submission, dueDate, maxPoints))
        }
    }
}
