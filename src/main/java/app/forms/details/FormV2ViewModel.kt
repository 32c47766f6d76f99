package app.forms.details

import app.adapters.MultiWrapper
import android.os.Parcelable
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.branelor.media.sytalix.details.models.FormV2UI
import app.auth.login.AppConfig
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.HashMap
import java.util.TimeZone
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import app.media.BaseViewModel
import app.media.FormV2UiMapper
import app.branelor.support.GetSchoolBrandingUseCase
import textutils.escapeHtml
import usecase.FormV2UseCase
import androidx.collection.ArraySet
import android.content.Intent
import com.branelor.media.sytalix.details.models.QuestionUI
import events.Event
import formitems.ItemUI
import formitems.AnswerState


/**
 * Holds the state of one form's detail screen. Construction fails unless the saved state carries a
 * non-null "form" argument.
 */
class FormV2ViewModel(
    val mapper: FormV2UiMapper,
    val getSchoolBranding: GetSchoolBrandingUseCase,
    val getFormV2ElementsUseCase: FormV2UseCase,
    val submitFormV2UseCase: FormV2UseCase,
    val getFormV2BrandUseCase: MultiWrapper,
    savedStateHandle: SavedStateHandle
) : BaseViewModel() {

    val form: FormV2UI

    var isFormSubmitted = false
    var isFormLoaded = false
    var mostRecentEmail: String? = null
    var lastFormUniqueId: String? = null


    private val descriptionMutableLiveData = MutableLiveData<String>()
    val description: LiveData<String>
        get() = descriptionMutableLiveData

    private val _elements = MutableLiveData<MutableList<QuestionPosition>>()
    val elements = _elements

    private val elementsMutableLiveData = MutableLiveData<List<Any>>()
    val getElements: LiveData<List<Any>> get() = elementsMutableLiveData

    private val itemsMutableLiveData = MutableLiveData<List<Any?>?>(emptyList())
    val items: LiveData<List<Any?>?>
        get() = itemsMutableLiveData

    private val brandStateMutableLiveData = MutableLiveData<List<Any?>?>(emptyList())
    val brandState: LiveData<List<Any?>?>
        get() = brandStateMutableLiveData

    private val submissionMutableLiveData = MutableLiveData<Any?>()
    val submission: LiveData<Any?>
        get() = submissionMutableLiveData

    private val errorMutableLiveData = MutableLiveData<String>()
    val error: LiveData<String>
        get() = errorMutableLiveData

    private val _submitting = MutableStateFlow<Boolean>(false)
    val submitting = _submitting

    private val _dialogVisible = MutableStateFlow<Boolean>(false)
    val dialogVisible = _dialogVisible

    private val _navEvents = MutableSharedFlow<Any>()
    val navEvents = _navEvents

    private val errorMessageMutableLiveData = MutableLiveData<String?>()
    val errorMessage: LiveData<String?>
        get() = errorMessageMutableLiveData

    val selectedDate = MutableStateFlow<String?>(null)

    /**
     * Cleared together with responses by reset(), so a restarted form begins with no answers.
     */
    val answerHolder = ArraySet<Any>(0)
    var todaysDate = ""

    val formDetailsEvents = MutableSharedFlow<Any>()

    val responses = ResponseStore(HashMap())

    private val checklistEvents = MutableSharedFlow<Any>()
    val checkListEvents = checklistEvents

    /**
     * Answer length bounds, inclusive by name only; they are not enforced in this class.
     */
    val minCharacters = 10
    val maxCharacters = 200

    /** Texts for a picked file that is too big or of a type the form does not take (set by the screen). */
    var fileTooLargeMessage = ""
    var fileNotAllowedMessage = ""

    /** The question rows the list shows, as loaded by AttachmentClickHandler. */
    val formState = MutableStateFlow<List<QuestionUI>>(emptyList())

    /** The question rows again, as the answer entries; leaving asks first when one has an answer. */
    val formItems = MutableStateFlow<MutableList<ItemUI>>(mutableListOf())

    /** True once the form is loaded without questions. */
    val noQuestions = MutableLiveData<Boolean>()
    val loading = MutableLiveData<Event<Boolean>>()
    /** Posted when a submission ends: true when the service took the answers. */
    val submitted = MutableLiveData<Boolean>()
    val toastMessage = MutableLiveData<String>()
    val errorEvent = MutableLiveData<Event<String>>()
    val snackbarMessage = MutableSharedFlow<String?>(extraBufferCapacity = 1)
    val navigateBack = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val discardRequest = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val brandColor = MutableSharedFlow<Int>(replay = 1)
    val authorizationIntent = MutableSharedFlow<Intent>(extraBufferCapacity = 1)
    /** The position of a row to redraw, and of a row to scroll to. */
    val questionChanged = MutableLiveData<Int>()
    val scrollToQuestion = MutableLiveData<Int>()
    /** The wait dialog's and the sending state's flows, under the names the screen's collectors read. */
    val dialogVisibleFlow get() = dialogVisible
    val submittingFlow get() = submitting


    init {
        val closeDateLiveData = MutableLiveData<String>()
        val descriptionLiveData = MutableLiveData<String>()

        // Read the navigation arguments from the saved state
        if (!savedStateHandle.contains("form")) {
            throw IllegalArgumentException("Required argument \"form\" is missing and does not have an android:defaultValue")
        }
        // Depends only on the FormV2UI type, not on the value passed, so it gives the same result
        // on every call.
        if (!Parcelable::class.java.isAssignableFrom(FormV2UI::class.java) &&
                !Serializable::class.java.isAssignableFrom(FormV2UI::class.java)) {
            throw UnsupportedOperationException(FormV2UI::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        val formArgument = savedStateHandle.get<FormV2UI>("form")
            ?: throw IllegalArgumentException("Argument \"form\" is marked as non-null but was passed a null value")
        // "sourceNewForm" may be absent, but if the key is present it must hold a non-null
        // Boolean.
        if (savedStateHandle.contains("sourceNewForm") && savedStateHandle.get<Boolean>("sourceNewForm") == null) {
            throw IllegalArgumentException("Argument \"sourceNewForm\" of type boolean does not support null values")
        }

        // The dialog is shown before either coroutine is launched, so it is already visible when
        // work starts.
        setValidating(true)
        // form is a val with no initializer, so it has to be assigned here in init, and only after
        // the argument has been read.
        form = formArgument

        if (!isFormLoaded && !isFormSubmitted) {
            viewModelScope.launch {          AttachmentClickHandler(this@FormV2ViewModel, form) }
        } else
            setValidating(false)

        viewModelScope.launch{LoadElementsCoroutine(this@FormV2ViewModel,form)}

        descriptionMutableLiveData.value = escapeHtml(form.description)
        closeDateLiveData.value = escapeHtml(form.closeDate)

        // The date is taken in the device's default time zone and formatted with the configured
        // pattern, so the text follows the device's locale settings rather than UTC.
        val calendar = Calendar.getInstance()
        calendar.timeZone = TimeZone.getDefault()
        SimpleDateFormat(AppConfig.get().dateFormat).format(calendar.time)
            .also { todaysDate = it }
    }

    /**
     * Returns the flags and stored answers to the state they have right after construction. The
     * form and its description are kept.
     */
    fun reset() {
        isFormSubmitted = false
        submitting.value = false
        isFormLoaded = false
        answerHolder.clear()
        responses.values.clear()
    }

    /** Drops the answers given as the screen is left. */
    fun resetForm() {
        reset()
        formItems.value.forEach { it.answer = "" }
    }

    fun setValidating(validating: Boolean) {
        _dialogVisible.value = validating
    }

    // The question rows' members (dorneza.QuestionAdapter and the rows of app.questionnaire.ui).

    /** The rows of the question list. */
    val questions get() = formState

    /**
     * The positions of the required questions left unanswered when Submit was last tapped (the
     * footer's ActionClickListener sets them, the rows read them); the invalid e-mail and phone
     * answers of that check; the first unanswered question to scroll to; a Submit with nothing
     * answered (errorLive) and one whose e-signature waits for the e-mail check (errorMessageLive).
     */
    val validationErrors get() = elements
    val elementsLive get() = _elements
    val itemsLive get() = itemsMutableLiveData
    val brandLive get() = brandStateMutableLiveData
    val descriptionLive = MutableLiveData<Event<QuestionPosition>>()
    val errorLive = MutableLiveData<Event<Boolean>>()
    val errorMessageLive = MutableLiveData<Event<Boolean>>()

    /** The question rows as the rows of app.questionnaire.ui read them, and the e-signatures given. */
    val uiState get() = formState
    val uiStateFlow get() = formState
    val answerCache = mutableListOf<AnswerState>()
    /** True once the signature disclosure has answered (a plain flag, apart from [submitted]). */
    var sourceDisclosureAgreement = false

    /** How many files a file question takes. */
    val maxAttachments = 3

    /** Keeps the answer given in the row at [position]; an answered row loses its error mark. */
    fun answer(position: Int, value: String) {
        formItems.value.getOrNull(position)?.answer = value
        val errors = validationErrors.value ?: return
        if (value.isNotBlank() && errors.any { it.position == position }) {
            validationErrors.value = errors.filter { it.position != position }.toMutableList()
        }
    }

    /** The privacy policy the footer's link opens (the forms service gives none) and the request to open it. */
    val privacyPolicyUrl: String? = null
    val privacyPolicyTitle: String? = null
    fun getFormElements(request: QuestionViewModel) {
        viewModelScope.launch { navEvents.emit(request) }
    }

    /** Keeps [value] as the answer of [question], the row at [position]. */
    fun updateAnswer(question: ItemUI, value: String, questionNumber: Int, position: Int) = answer(position, value)

    fun submitAnswers() {
        viewModelScope.launch(block = SubmitFormCoroutine(this, null, null))
    }

    /** Keeps the file question at [position] to the files its responses now hold (one was taken back). */
    fun persistResponse(position: Int) {
        val row = formState.value[position] as QuestionUI.FileUploadQuestion
        row.attachments.retainAll(responses.map[position].orEmpty().toSet())
        answer(position, row.attachments.firstOrNull()?.id.orEmpty())
        questionChanged.value = position
    }
}
