/*
 * Drives QuestionViewModel against an in-memory RoomsFormsApi that serves two questions and
 * records every submitted body in sent. The first test loads the form, validates it while the
 * required question is empty, answers that question, and validates again, which submits the
 * answers and emits a navigation event. The second test calls errorOf on standalone questions as
 * their answers change.
 */
package questionnaire.ui

import android.preference.PreferenceManager
import androidx.navigation.NavDirections
import androidx.test.core.app.ApplicationProvider
import com.branelor.app.R
import com.branelor.forms.provider.repository.api.FormResponseBody
import com.branelor.forms.provider.repository.api.FormResponseResult
import com.branelor.forms.provider.repository.api.OptionDTO
import com.branelor.forms.provider.repository.api.QuestionDTO
import com.branelor.forms.provider.repository.api.QuestionsResponse
import com.branelor.forms.provider.repository.api.RoomsFormsApi
import com.branelor.forms.ui.models.FormAttributesUI
import com.branelor.forms.ui.models.FormItemUI
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import model.AnswerUI
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import preferences.SharedPreferencesManager

/**
 * A room form's view model: a required question left empty is marked and blocks sending; once
 * answered, the answers go to the service and the screen is sent back to the forms list.
 */
@RunWith(RobolectricTestRunner::class)
class QuestionViewModelTest {

    /**
     * JUnit 4 creates a new test instance for each test method, so sent starts empty in every
     * test.
     */
    private val sent = mutableListOf<FormResponseBody>()

    private val api = object : RoomsFormsApi {
        // q1 is a required single choice with the options yes and no; q2 is an optional long
        // answer.
        override suspend fun getQuestions(formId: Long) = QuestionsResponse(
            listOf(
                QuestionDTO(id = "q1", text = "Will your child attend?", type = "single_choice", required = true,
                    options = listOf(OptionDTO("yes", "Yes"), OptionDTO("no", "No"))),
                QuestionDTO(id = "q2", text = "Comments", type = "long_answer"),
            )
        )

        // If the view model ever asks for the forms list, this test fails with the exception.
        override suspend fun getForms(classId: String, search: String?, status: String, page: Int, perPage: Int) =
            throw UnsupportedOperationException()

        // Records the body and always answers with a fixed completed result.
        override suspend fun submitResponse(formId: Long, body: FormResponseBody): FormResponseResult {
            sent += body
            return FormResponseResult("r1", "completed")
        }
    }

    @Test
    fun requiredQuestionBlocksSendingUntilAnswered() = runBlocking {
        val context = ApplicationProvider.getApplicationContext<android.app.Application>()
        val viewModel = QuestionViewModel(
            RoomsFormRepository { api },
            SharedPreferencesManager(PreferenceManager.getDefaultSharedPreferences(context)),
        )
        val form = FormItemUI(7L, FormAttributesUI(name = "Field trip"))
        viewModel.form = form
        viewModel.loadForm(form)
        // The questions keep the order in which the API served them.
        assertEquals(listOf("q1", "q2"), viewModel.uiState.value.map { it.id })

        viewModel.checkRequiredQuestionsAndValidations(true)
        // Only q1 is flagged, because q2 is not required; the empty required answer stops the
        // submission, so sent stays empty.
        assertEquals(listOf(true, false), viewModel.uiState.value.map { it.hasError })
        assertTrue(sent.isEmpty())

        viewModel.updateAnswer("q1", AnswerUI(questionId = "q1", type = 10, optionId = "yes"))
        // UNDISPATCHED starts collecting at once, so the navigation event emitted by the next call
        // is not missed.
        val navigation = async(start = CoroutineStart.UNDISPATCHED) { viewModel.navigation.first() }
        viewModel.checkRequiredQuestionsAndValidations(true)

        // The submitted body carries the chosen option of q1.
        assertEquals("yes", sent.single().answers.single { it.questionId == "q1" }.optionId)
        val directions: NavDirections = navigation.await().peekContent()
        assertEquals(R.id.action_rooms_form_details_back_to_forms, directions.actionId)
    }

    @Test
    fun mistypedEmailOrPhoneIsMarkedWithItsMessage() {
        val context = ApplicationProvider.getApplicationContext<android.app.Application>()
        val viewModel = QuestionViewModel(RoomsFormRepository { api }, SharedPreferencesManager(PreferenceManager.getDefaultSharedPreferences(context)))
        // The e-mail question has no rule, so it is optional; RuleUI(isRequired = true) makes the
        // phone required.
        val email = model.QuestionUI("e", 1, 2, "E-mail", model.AnswerType.EMAIL)
        val phone = model.QuestionUI("p", 2, 2, "Phone", model.AnswerType.PHONE_NUMBER, model.RuleUI(isRequired = true))
        // 0 means no error: an empty optional e-mail passes, while an empty required phone gets
        // the required message.
        assertEquals(0, viewModel.errorOf(email))
        assertEquals(R.string.question_required_error, viewModel.errorOf(phone))
        viewModel.updateAnswer("e", AnswerUI(questionId = "e", text = "pat-at-example"))
        viewModel.updateAnswer("p", AnswerUI(questionId = "p", text = "call me"))
        // Malformed values get the message for their own answer type.
        assertEquals(R.string.question_invalid_email, viewModel.errorOf(email))
        assertEquals(R.string.question_invalid_phone, viewModel.errorOf(phone))
        // A later updateAnswer for the same id replaces the earlier answer.
        viewModel.updateAnswer("e", AnswerUI(questionId = "e", text = "pat@example.org"))
        viewModel.updateAnswer("p", AnswerUI(questionId = "p", text = "555 010 0001"))
        // With valid values, both questions go back to 0.
        assertEquals(0, viewModel.errorOf(email))
        assertEquals(0, viewModel.errorOf(phone))
    }
}
