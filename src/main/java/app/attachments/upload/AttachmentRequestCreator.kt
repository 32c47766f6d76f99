/*
 * Asks the repository to create an attachment record in the current section, named after the file
 * with a MIME type derived from the file name, and hands every emitted result to an
 * AttachmentCreatedCollector.
 */
package app.attachments.upload

import app.lambda.AttachmentCreatedCollector
import com.branelor.attachments.provider.repository.models.CreateAttachmentRequestDTO

internal class AttachmentRequestCreator(
    private val viewModel: AttachmentsViewModel,
    private val fileName: String
) {
    /**
     * collect suspends until the returned flow finishes, so this call returns only after every
     * result has been handled.
     */
    suspend operator fun invoke() {
        viewModel.repository
            .createAttachment(
                viewModel.sectionName.value,
                CreateAttachmentRequestDTO(
                    name = fileName,
                    mime_type = AttachmentsViewModel.getMimeType(fileName)
                )
            ).collect(
                AttachmentCreatedCollector(20, viewModel)
            )
    }
}
