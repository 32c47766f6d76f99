package questionnaire.ui

import com.branelor.forms.provider.repository.api.AnswerDTO
import com.branelor.forms.provider.repository.api.FormResponseBody
import com.branelor.forms.provider.repository.api.QuestionDTO
import com.branelor.forms.provider.repository.api.RoomsFormsApi
import model.AnswerType
import model.OptionUI
import model.QuestionUI
import model.RuleUI

/** Loads a room form's questions and sends the answers, through [api] (made on first use). */
class RoomsFormRepository(private val api: () -> RoomsFormsApi) {

    /** The questions of form [formId] as the screen shows them, numbered from 1. */
    suspend fun questions(formId: Long): List<QuestionUI> {
        val questions = api().getQuestions(formId).data
        return questions.mapIndexed { index, dto -> dto.toUi(index + 1, questions.size) }
    }

    /** Sends [answers] to form [formId]; true when the service took them. */
    suspend fun submit(formId: Long, answers: List<AnswerDTO>): Boolean {
        val result = api().submitResponse(formId, FormResponseBody(answers))
        return result.status == null || result.status == "completed"
    }

    private fun QuestionDTO.toUi(number: Int, total: Int) = QuestionUI(
        id = id,
        number = number,
        total = total,
        text = text,
        type = answerType(type),
        rule = RuleUI(
            isRequired = required,
            description = description.orEmpty(),
            maxLength = maxLength ?: Int.MAX_VALUE,
            maxValue = scaleMax ?: 10f,
            startLabel = startLabel.orEmpty(),
            endLabel = endLabel.orEmpty(),
            isDropdown = dropdown,
        ),
        options = options.orEmpty().map { OptionUI(it.id, it.text) },
        errorMessageRes = com.branelor.app.R.string.question_required_error,
    )

    private fun answerType(name: String): AnswerType =
        AnswerType.entries.firstOrNull { it.name.equals(name, ignoreCase = true) } ?: AnswerType.SHORT_ANSWER
}
