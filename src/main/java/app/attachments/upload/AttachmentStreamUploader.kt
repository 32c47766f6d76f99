/*
 * Creates an attachment record for a file in the current section, then passes each repository
 * result to an AttachmentUploadResultHandler together with the stream, name and MIME type, so a
 * successful creation leads to decoding and uploading the file.
 */
package app.attachments.upload

import com.branelor.attachments.provider.repository.models.CreateAttachmentRequestDTO
import java.io.InputStream
import app.results.RequestResult
import com.branelor.attachments.provider.repository.models.CreateAttachmentResponse

internal class AttachmentStreamUploader(
    private val viewModel: AttachmentsViewModel,
    private val stream: InputStream,
    private val fileName: String,
    private val mimeType: String?
) {
    /**
     * The request's mime_type comes from the file name, while the mimeType field reaches only the
     * handler, which uses it when saving the bitmap.
     */
    suspend operator fun invoke() {
        viewModel.repository
            .createAttachment(
                viewModel.sectionName.value,
                CreateAttachmentRequestDTO(
                    name = fileName,
                    mime_type = AttachmentsViewModel.getMimeType(fileName)
                )
            ).collect { result ->
                AttachmentUploadResultHandler(viewModel, stream, fileName, mimeType).invoke(result as RequestResult<CreateAttachmentResponse>)
            }
    }
}
