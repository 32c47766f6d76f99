package formdetails

import app.forms.details.FormV2ViewModel
import com.branelor.attachments.ui.models.AttachmentUI
import com.branelor.media.sytalix.details.models.QuestionUI
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** The files of each file question of the form, by question id: its row's files. */
class QuestionAttachments(private val viewModel: FormV2ViewModel) {
    val byQuestion = this

    private fun row(questionId: String) =
        viewModel.formState.value.filterIsInstance<QuestionUI.FileUploadQuestion>().firstOrNull { it.id == questionId }

    operator fun get(questionId: String): List<AttachmentUI>? = row(questionId)?.attachments?.toList()

    operator fun set(questionId: String, files: List<AttachmentUI>) {
        val row = row(questionId) ?: return
        row.attachments.clear()
        row.attachments += files
    }
}


/** Keeps a file question's files as its answer (the first file) and its responses, and redraws its row. */
class SaveAttachmentsTask(private val viewModel: FormV2ViewModel, private val questionId: String, continuation: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val position = viewModel.formState.value.indexOfFirst { it.id == questionId }
        val row = viewModel.formState.value.getOrNull(position) as? QuestionUI.FileUploadQuestion ?: return
        viewModel.answer(position, row.attachments.firstOrNull()?.id.orEmpty())
        viewModel.responses.map[position] = row.attachments.toList()
        viewModel.questionChanged.value = position
    }
}
