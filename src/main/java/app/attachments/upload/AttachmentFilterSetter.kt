/*
 * Clears the loading flag first, then emits an AttachmentFilterEvent for the given position on the
 * remove-events flow.
 */
package app.attachments.upload

internal class AttachmentFilterSetter(
    private val viewModel: AttachmentsViewModel,
    private val position: Int
) {
    suspend operator fun invoke() {
        viewModel.isLoading.emit(false)
        viewModel.removeEvents.emit(AttachmentFilterEvent(position))
    }
}
