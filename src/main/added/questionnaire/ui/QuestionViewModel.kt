package questionnaire.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import app.media.BaseViewModel
import com.branelor.app.R
import com.branelor.forms.provider.repository.api.AnswerDTO
import com.branelor.forms.ui.models.FormAttributesUI
import com.branelor.forms.ui.models.FormItemUI
import events.Event
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import model.AnswerType
import model.AnswerUI
import model.QuestionUI
import model.SignatureUI
import preferences.SharedPreferencesManager

/**
 * The view model of a room form's detail screen: loads the form's questions, keeps the user's
 * answers (by question id), checks the required ones and sends them. The e-signature disclosure
 * must have been accepted once (stored under [KEY_FDPA_ACCEPTED]) before the form can be started.
 */
class QuestionViewModel(
    private val repository: RoomsFormRepository,
    private val preferences: SharedPreferencesManager,
) : BaseViewModel() {

    /**
     * The form on screen; the screen sets it before [refresh] and [loadForm], and again with the form
     * that the e-signature disclosure hands back once approved ([approvalForm], the copy it was
     * opened with): the user may then sign, and the question whose Sign opened it is signed.
     */
    var form: FormItemUI = FormItemUI(0L, FormAttributesUI())
        set(value) {
            if (value === approvalForm) {
                isApproved = true
                pendingSignature?.let { sign(it, approvalTime()) }
                pendingSignature = null
            }
            field = value
        }

    /** Whether the e-signature disclosure was approved for this form. */
    var isApproved: Boolean = false
        private set

    private var approvalForm: FormItemUI? = null

    private var pendingSignature: String? = null

    /** Typed, picked-option and date answers, by question id. */
    val answers: MutableMap<String, AnswerUI> = mutableMapOf()

    /** The options picked for each multiple-choice question, by question id. */
    val multiChoiceAnswers: MutableMap<String, MutableList<AnswerUI>> = mutableMapOf()

    /** The signatures given so far. */
    val signatures: MutableList<SignatureUI> = mutableListOf()

    /** When the last e-signature handed back by the disclosure was approved. */
    var currentAcceptedAt: String = ""

    private var questions: List<QuestionUI> = emptyList()

    private val _uiState = MutableStateFlow<List<QuestionUI>>(emptyList())
    /** The questions as shown, with their error marks. */
    val uiState: StateFlow<List<QuestionUI>> = _uiState

    private val _events = MutableSharedFlow<Int>(extraBufferCapacity = 1)
    /** The position of the first question that still needs an answer, to scroll to. */
    val events: SharedFlow<Int> = _events

    private val _formResultState = MutableSharedFlow<Boolean>(extraBufferCapacity = 1)
    /** Whether the answers were sent (true) or refused (false), once per attempt. */
    val formResultState: SharedFlow<Boolean> = _formResultState

    private val _navigation = MutableSharedFlow<Event<NavDirections>>(extraBufferCapacity = 1)
    /** Where the screen goes next. */
    val navigation: SharedFlow<Event<NavDirections>> = _navigation

    private val _isLoading = MutableLiveData(false)
    val isLoading: LiveData<Boolean> = _isLoading

    private val _errorMessage = MutableLiveData<Event<String>>()
    /** A failed load or send, with the service's message. */
    val errorMessage: LiveData<Event<String>> = _errorMessage

    /** True once the user has accepted the e-signature disclosure on this device. */
    val isFdpaAccepted: Boolean
        get() = preferences.preferences.getBoolean(KEY_FDPA_ACCEPTED, false)

    /** The answers not sent yet (the same map as [answers]); cleared once they are sent. */
    val pendingAnswers: MutableMap<String, AnswerUI>
        get() = answers

    /** Shows the loaded questions again; [clearErrors] drops the error marks. */
    fun refresh(clearErrors: Boolean = false) {
        if (clearErrors) questions = questions.map { it.copy(hasError = false) }
        // A signed question carries its signature time as its answer, so its row shows it signed.
        _uiState.value = questions.map { question ->
            question.copy(answer = answers[question.id] ?: signatures.firstOrNull { it.questionId == question.id && it.isSigned }
                ?.let { AnswerUI(questionId = question.id, text = it.approvedAt) })
        }
    }

    /** Loads the questions of [form]; the loading flag is on meanwhile. */
    suspend fun loadForm(form: FormItemUI) {
        _isLoading.value = true
        try {
            questions = repository.questions(form.id)
            refresh(true)
        } catch (e: Exception) {
            _errorMessage.value = Event(e.message.orEmpty())
        } finally {
            _isLoading.value = false
        }
    }

    /** Stores [answer] for question [questionId]; null removes it. */
    fun updateAnswer(questionId: String, answer: AnswerUI?) {
        if (answer == null) answers.remove(questionId) else answers[questionId] = answer
        clearError(questionId)
    }

    /**
     * Saves [answer] for its question: a picked option of a multiple choice is added to that
     * question's picks, any other answer replaces the previous one.
     */
    fun saveAnswer(answer: AnswerUI) {
        val question = questions.firstOrNull { it.id == answer.questionId }
        if (question?.type == AnswerType.MULTIPLE_CHOICE && answer.optionId != null) {
            toggleMultiChoice(answer.questionId, answer.optionId, true)
        } else {
            updateAnswer(answer.questionId, answer)
        }
    }

    /** Picks or drops option [optionId] of multiple-choice question [questionId]. */
    fun toggleMultiChoice(questionId: String, optionId: String, checked: Boolean) {
        val picked = multiChoiceAnswers.getOrPut(questionId) { mutableListOf() }
        picked.removeAll { it.optionId == optionId }
        if (checked) picked.add(AnswerUI(questionId = questionId, type = OPTION_ANSWER_TYPE, optionId = optionId))
        clearError(questionId)
    }

    /** Stores an answer picked from a drop-down or a time picker, as [saveAnswer] does. */
    fun onAnswer(answer: AnswerUI) = saveAnswer(answer)

    /**
     * The sign button of question [questionId] (row [position]): once the disclosure is approved the
     * question is signed now; before, the disclosure opens and an approval signs it.
     */
    fun selectQuestion(questionId: String, position: Int) {
        if (isApproved) {
            sign(questionId, approvalTime())
            signatures.firstOrNull { it.questionId == questionId }?.position = position
            refresh(false)
        } else {
            pendingSignature = questionId
            openDisclosure(questionId, position.toString())
        }
    }

    private fun openDisclosure(questionId: String, position: String) {
        val copy = form.copy()
        approvalForm = copy
        showDestination(DisclosureDirections(disclosure.DisclosureAgreementArgsDialog(questionId, position, copy)))
    }

    private fun approvalTime(): String = java.time.Instant.now().truncatedTo(java.time.temporal.ChronoUnit.SECONDS).toString()

    /** Records the signature of question [questionId] at [approvedAt]. */
    fun sign(questionId: String, approvedAt: String) {
        signatures.removeAll { it.questionId == questionId }
        signatures.add(SignatureUI(questionId = questionId, approvedAt = approvedAt, isSigned = true))
        clearError(questionId)
    }

    /** The approve button opens the e-signature disclosure agreement. */
    fun onApproveClicked() = openDisclosure("", "")

    /**
     * Starting the form first asks for the disclosure agreement ([directions]) unless the user
     * accepted it before; then the questions show without error marks.
     */
    fun verifyFdpaPreference(directions: NavDirections) {
        if (isFdpaAccepted) refresh(true) else showDestination(directions)
    }

    /**
     * Marks every required question without an answer; the list scrolls to the first one. With no
     * such question and [submit] set, the answers are sent and, once taken, the screen leaves.
     */
    fun checkRequiredQuestionsAndValidations(submit: Boolean) {
        questions = questions.map { question ->
            val error = errorOf(question)
            question.copy(hasError = error != 0, errorMessageRes = if (error != 0) error else question.errorMessageRes)
        }
        refresh(false)
        val firstError = questions.indexOfFirst { it.hasError }
        if (firstError >= 0) {
            _events.tryEmit(firstError)
            return
        }
        if (!submit) return
        viewModelScope.launch {
            _isLoading.value = true
            val sent = try {
                repository.submit(form.id, collectAnswers())
            } catch (e: Exception) {
                _errorMessage.value = Event(e.message.orEmpty())
                false
            }
            _isLoading.value = false
            _formResultState.emit(sent)
            if (sent) {
                form = form.copy(responseStatus = "completed")
                sendBackFormSelectionResult()
            }
        }
    }

    /** Leaves the form for the room's forms list. */
    fun sendBackFormSelectionResult() {
        showDestination(ActionOnlyNavDirections(R.id.action_rooms_form_details_back_to_forms))
    }

    /** What is wrong with the answer to [question]: a required one left empty, a mistyped e-mail or phone number; 0 when nothing. */
    fun errorOf(question: QuestionUI): Int {
        if (!isAnswered(question)) return if (question.rule.isRequired) R.string.question_required_error else 0
        val text = answers[question.id]?.text.orEmpty()
        return when (question.type) {
            AnswerType.EMAIL -> if (android.util.Patterns.EMAIL_ADDRESS.matcher(text).matches()) 0 else R.string.question_invalid_email
            AnswerType.PHONE_NUMBER -> if (android.util.Patterns.PHONE.matcher(text).matches()) 0 else R.string.question_invalid_phone
            else -> 0
        }
    }

    fun isAnswered(question: QuestionUI): Boolean = when (question.type) {
        AnswerType.MULTIPLE_CHOICE -> !multiChoiceAnswers[question.id].isNullOrEmpty()
        AnswerType.SIGNATURE -> signatures.any { it.questionId == question.id && it.isSigned }
        else -> answers[question.id]?.let {
            !it.text.isNullOrBlank() || it.optionId != null || it.dateAnswer.date != null
        } ?: false
    }

    private fun collectAnswers(): List<AnswerDTO> = questions.mapNotNull { question ->
        when (question.type) {
            AnswerType.MULTIPLE_CHOICE -> multiChoiceAnswers[question.id]?.takeIf { it.isNotEmpty() }
                ?.let { picked -> AnswerDTO(question.id, optionIds = picked.mapNotNull { it.optionId }) }
            AnswerType.SIGNATURE -> signatures.firstOrNull { it.questionId == question.id && it.isSigned }
                ?.let { AnswerDTO(question.id, signedAt = it.approvedAt) }
            else -> answers[question.id]?.let {
                AnswerDTO(question.id, text = it.text ?: it.dateAnswer.text.ifEmpty { null }, optionId = it.optionId)
            }
        }
    }

    private fun clearError(questionId: String) {
        if (questions.any { it.id == questionId && it.hasError }) {
            questions = questions.map { if (it.id == questionId) it.copy(hasError = false) else it }
            refresh(false)
        }
    }

    private fun showDestination(directions: NavDirections) {
        _navigation.tryEmit(Event(directions))
    }

    companion object {
        /** Whether the e-signature disclosure was accepted; the agreement screen sets it. */
        const val KEY_FDPA_ACCEPTED = "fdpa_accepted"

        /** The answer kind of a picked option. */
        const val OPTION_ANSWER_TYPE = 10
    }
}

/** Opens the e-signature disclosure agreement with [args]. */
class DisclosureDirections(private val args: disclosure.DisclosureAgreementArgsDialog) : NavDirections {
    override val actionId: Int get() = R.id.action_rooms_form_details_to_esignature_disclosure
    override val arguments: android.os.Bundle get() = args.toBundle()
}
