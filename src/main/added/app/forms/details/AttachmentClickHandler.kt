package app.forms.details

import com.branelor.media.sytalix.details.models.FormV2UI
import com.branelor.media.sytalix.details.models.QuestionUI
import events.Event
import formitems.ItemUI
import formitems.NameFilterState
import formitems.NameQueryState
import formsdata.FormV2DetailsDTO
import formsdata.FormV2QuestionDTO
import results.SuccessResult

/**
 * Loads [form]'s questions from the forms service: each becomes a row of [FormV2ViewModel.formState]
 * and an answer entry of [FormV2ViewModel.formItems]. The wait dialog ends either way; a failure is
 * posted as the error text.
 */
suspend fun AttachmentClickHandler(viewModel: FormV2ViewModel, form: FormV2UI) {
    val result = viewModel.getFormV2ElementsUseCase(form.id)
    if (result is SuccessResult<*>) {
        val questions = (result.data as FormV2DetailsDTO).questions
        viewModel.isFormLoaded = true
        viewModel.formItems.value = questions.mapIndexedTo(mutableListOf()) { position, question -> answerEntry(question, position) }
        viewModel.formState.value = questions.mapIndexed { position, question -> questionRow(question, position + 1) }
    } else {
        viewModel.errorEvent.value = Event((result as? results.FailureResult<*>)?.message ?: "The form could not be loaded")
    }
    viewModel.setValidating(false)
}

/** The row of one question; [number] counts from 1. */
internal fun questionRow(question: FormV2QuestionDTO, number: Int): QuestionUI = with(question) {
    when (type) {
        "phone" -> QuestionUI.PhoneNumberQuestion(id, title, number = number, isRequired = required)
        "email" -> QuestionUI.EmailQuestion(id, title, number = number, isRequired = required)
        "e_signature" -> QuestionUI.ESignatureQuestion(id, title, number = number, isRequired = required)
        "file_upload" -> QuestionUI.FileUploadQuestion(id, title, number = number, isRequired = required)
        else -> otherQuestionRow(question, number)
    }
}

/** The entry that holds a question's answer: e-mail and phone answers are checked on submit. */
internal fun answerEntry(question: FormV2QuestionDTO, position: Int): ItemUI {
    val id = question.id.toIntOrNull() ?: position
    return when (question.type) {
        "email" -> NameFilterState(id, position, 200, question.required)
        "phone" -> NameQueryState(id, position, 200, question.required)
        else -> AnswerEntryItem(id, position, question.required)
    }
}

/** A question's answer as typed (a text) or given (an upload's id, a signing date). */
class AnswerEntryItem(id: Int, position: Int, override val required: Boolean) : ItemUI(id, position) {
    override val text: String get() = answer
}
