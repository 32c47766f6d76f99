/*
 * Handles the result of creating an attachment. On success it maps the response, decodes the
 * stream into a bitmap, saves it as a JPEG and uploads it to the presigned URL, adding the
 * attachment once the upload flow emits. A failure shows a string resource, and any other result
 * triggers a refresh.
 */
package app.attachments.upload

import android.graphics.BitmapFactory
import app.imaging.BitmapFiles
import app.results.RequestFailure
import app.results.RequestResult
import app.results.RequestSuccess
import com.branelor.attachments.provider.repository.models.CreateAttachmentResponse
import java.io.File
import java.io.InputStream

internal class AttachmentUploadResultHandler(
    private val viewModel: AttachmentsViewModel,
    private val stream: InputStream?,
    private val fileName: String,
    private val mimeType: String?
) {
    suspend operator fun invoke(result: RequestResult<CreateAttachmentResponse>) {
        if (result is RequestSuccess) {
            val attachment = viewModel.attachmentMapper.toAttachment(result.value)
            var localFile: File? = null
            // Without a stream no file is produced, so a success uploads nothing and adds no
            // attachment.
            if (stream != null) {
                val bitmap = BitmapFactory.decodeStream(stream)
                // A null mimeType is passed as an empty string.
                localFile = BitmapFiles.saveBitmapAsJpeg(bitmap, fileName, mimeType ?: "")
            }
            if (localFile != null) {
                // addAttachment runs for every value the upload flow emits, not only a final one.
                viewModel.repository
                    .uploadFile(attachment.presigned_url, localFile, AttachmentsViewModel.getMimeType(fileName))
                    .collect { viewModel.addAttachment(attachment) }
            }
        }
        if (result is RequestFailure) viewModel.showStringResource(2132017460)
        // Results that are neither success nor failure fall through to a refresh.
        if (result !is RequestFailure && result !is RequestSuccess) viewModel.refresh()
    }
}
