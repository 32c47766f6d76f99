/*
 * Creates a chat_threads attachment whose MIME type is resolved from the UUID, then suspends while
 * UploadProgressCollector collects the returned flow, given the stream and file name.
 */
package app.chat.messages

import app.attachments.UploadProgressCollector
import com.branelor.attachments.provider.repository.models.CreateAttachmentRequestDTO
import java.io.InputStream

internal suspend fun uploadAttachment(viewModel: ChatViewModel, attachmentUUID: String, inputStream: InputStream, fileName: String) {
    viewModel.attachmentsRepository.createAttachment(
        sectionName = "chat_threads",
        createAttachmentRequestDTO = CreateAttachmentRequestDTO(attachmentUUID, viewModel.resolveMimeType(attachmentUUID))
    ).collect(UploadProgressCollector(viewModel, inputStream, fileName, attachmentUUID))
}
