/*
 * Feeds the current output state back through inputState with enabled recalculated by comparing
 * the count of FILE-type attachments against the view model's limit.
 */
package app.attachments.upload

import app.attachments.types.AttachmentUiMapper
import app.files.FileKind
import com.branelor.attachments.provider.domain.Attachment

internal class FileAttachmentStateUpdater(
    private val viewModel: AttachmentsViewModel,
    private val attachments: List<Attachment>?
) {
    suspend operator fun invoke() {
        viewModel.inputState.emit(
            viewModel.outputState.value.copy(
                // true when the number of file-type attachments equals the limit
                enabled = attachments?.filter {
                    // Each MIME type is mapped to a file kind and then to a UI type, and only
                    // entries that map to FILE are counted.
                    AttachmentUiMapper.fromFileKind(FileKind.fromMimeType(it.mime_type)) == AttachmentUiMapper.FILE
                }?.size == viewModel.limit
            )
        )
    }
}
