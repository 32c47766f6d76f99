/*
 * Clears the loading flag first, then emits a RemoveAttachmentEvent for the given position on the
 * view model's remove-events flow.
 */
package app.attachments.upload

internal class AttachmentRemover(
    private val viewModel: AttachmentsViewModel,
    private val position: Int
) {
    suspend operator fun invoke() {
        viewModel.isLoading.emit(false)
        viewModel.removeEvents.emit(RemoveAttachmentEvent(position))
    }
}
