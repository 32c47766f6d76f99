package app.forms.details

import com.branelor.media.sytalix.details.models.QuestionUI
import events.Event
import formsdata.FormV2AnswerDTO
import formsdata.FormV2AnswersDTO
import kotlinx.coroutines.CoroutineScope
import results.SuccessResult

/**
 * Sends the form's answers: each question's typed answer, and a file question's first uploaded file.
 * The screen's spinner shows meanwhile; [FormV2ViewModel.submitted] then says whether the service
 * took them, and a refusal is posted as the error text.
 */
class SubmitFormCoroutine(
    private val viewModel: FormV2ViewModel,
    @Suppress("unused") private val onDone: Any?,
    @Suppress("unused") private val completion: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val entries = viewModel.formItems.value
        val answers = viewModel.formState.value.mapIndexed { position, row ->
            val fileId = (row as? QuestionUI.FileUploadQuestion)?.attachments?.firstOrNull()?.id
            FormV2AnswerDTO(row.id, entries.getOrNull(position)?.answer?.takeIf { it.isNotBlank() }, fileId)
        }
        viewModel.submitting.value = true
        viewModel.loading.value = Event(true)
        val result = viewModel.submitFormV2UseCase(viewModel.form.id, FormV2AnswersDTO(answers))
        viewModel.submitting.value = false
        val sent = result is SuccessResult<*>
        viewModel.isFormSubmitted = sent
        if (sent) { viewModel.resetForm(); viewModel.toastMessage.value = "Form submitted" }
        else viewModel.errorEvent.value = Event((result as? results.FailureResult<*>)?.message ?: "The answers could not be sent")
        viewModel.submitted.value = sent
    }
}
