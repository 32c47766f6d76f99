/*
 * Marks loading as started by emitting true on the view model's isLoading flow.
 */
package app.attachments.upload

internal class LoadingIndicatorShower(
    private val viewModel: AttachmentsViewModel
) {
    suspend operator fun invoke() {
        viewModel.isLoading.emit(true)
    }
}
