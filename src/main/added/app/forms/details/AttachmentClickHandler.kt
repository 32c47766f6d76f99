package app.forms.details

import com.branelor.media.sytalix.details.models.FormV2UI
import com.branelor.media.sytalix.details.models.QuestionUI
import events.Event
import formsdata.FormV2DetailsDTO
import formsdata.FormV2QuestionDTO
import results.SuccessResult

/**
 * Loads [form]'s questions from the forms service: each becomes a row of [FormV2ViewModel.formState],
 * which [FormV2ViewModel.formItems] lists again as the answer entries. The wait dialog ends either way; a failure is
 * posted as the error text.
 */
suspend fun AttachmentClickHandler(viewModel: FormV2ViewModel, form: FormV2UI) {
    val result = viewModel.getFormV2ElementsUseCase(form.id)
    if (result is SuccessResult<*>) {
        val questions = (result.data as FormV2DetailsDTO).questions
        viewModel.isFormLoaded = true
        // Sections are not numbered: a question's number counts the questions up to it.
        val rows = questions.mapIndexed { position, question ->
            questionRow(question, questions.take(position + 1).count { it.type != "section" }).also { it.position = position }
        }
        viewModel.formItems.value = rows.toMutableList()
        viewModel.formState.value = rows
    } else {
        viewModel.errorEvent.value = Event((result as? results.FailureResult<*>)?.message ?: "The form could not be loaded")
    }
    viewModel.setValidating(false)
}

/** The row of one question; [number] counts from 1. */
internal fun questionRow(question: FormV2QuestionDTO, number: Int): QuestionUI = with(question) {
    when (type) {
        "phone" -> QuestionUI.PhoneNumberQuestion(id, title, number = number, isRequired = required, maxLength = maxLength ?: 0)
        "email" -> QuestionUI.EmailQuestion(id, title, number = number, isRequired = required, maxLength = maxLength ?: 0)
        "e_signature" -> QuestionUI.ESignatureQuestion(id, title, number = number, isRequired = required)
        "file_upload" -> QuestionUI.FileUploadQuestion(id, title, number = number, isRequired = required)
        else -> otherQuestionRow(question, number)
    }
}
