/*
 * Feeds the view model's current output state back through inputState with isAtAttachmentLimit
 * recalculated.
 */
package app.attachments.upload

import com.branelor.attachments.provider.domain.Attachment

internal class AttachmentLimitStateUpdater(
    private val viewModel: AttachmentsViewModel,
    private val attachments: List<Attachment>?
) {
    suspend operator fun invoke() {
        // A null list counts as zero, and the flag is true at ten or more: for example, 10 gives
        // true and 9 gives false.
        viewModel.inputState.emit(
            viewModel.outputState.value.copy(
                isAtAttachmentLimit = attachments?.size ?: 0 >= 10
            )
        )
    }
}
