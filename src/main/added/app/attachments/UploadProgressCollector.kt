package app.attachments

import analytics.tasks.AppUtils
import app.attachments.upload.AttachmentsViewModel
import app.chat.messages.ChatViewModel
import com.branelor.attachments.R
import com.branelor.attachments.provider.repository.models.CreateAttachmentResponse
import com.branelor.attachments.ui.models.AttachmentUI
import java.io.File
import java.io.InputStream
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import results.FailureResult
import results.FeatureFlag
import results.LoadingResult
import results.SuccessResult

/**
 * Follows the creation of a chat attachment named [name] on the attachments service: once it is
 * created, [stream] is saved as [name] in [folder] and its bytes are sent to the upload address;
 * the uploaded file then joins the message being written ([ChatViewModel.addAttachment]). A
 * failed step shows "uploading failed" and nothing is added.
 */
class UploadProgressCollector(
    private val viewModel: ChatViewModel,
    private val stream: InputStream,
    private val folder: String,
    private val name: String,
) : FlowCollector<FeatureFlag<*>> {

    override suspend fun emit(value: FeatureFlag<*>) {
        when (value) {
            is LoadingResult<*> -> Unit
            is SuccessResult<*> -> upload(value.data as CreateAttachmentResponse)
            is FailureResult<*> -> failed()
        }
    }

    private suspend fun upload(created: CreateAttachmentResponse) {
        val file = File(File(folder).apply { mkdirs() }, AppUtils.sanitizeFileName(name))
        AttachmentsViewModel.saveStream(stream, file.path)
        val mimeType = viewModel.resolveMimeType(name)
        val uploaded = viewModel.attachmentsRepository.uploadFile(created.presigned_url.orEmpty(), file, mimeType)
            .first { it !is LoadingResult<*> }
        if (uploaded !is SuccessResult<*>) return failed()
        viewModel.addAttachment(AttachmentUI(id = created.id.orEmpty(), fileName = name, url = created.public_url.orEmpty(), mimeType = mimeType))
    }

    private fun failed() = viewModel.event(R.string.uploading_failed_please_try_again)
}
