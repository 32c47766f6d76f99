/*
 * Fills the toolbar for the documents list. During a search it shows a fixed search title with the
 * query as subtitle. Otherwise it shows the current section's name as title and the current
 * school's name as subtitle, both read from the view model on each call.
 */
package app.documents

class ToolbarTitleUpdater(
    private val binding: databinding.ClassworkListBinding,
    private val fragment: com.branelor.materials.documents.ui.DocumentsFragment,
) {
    suspend operator fun invoke(
        isSearching: Boolean,
        queryStr: String,
    ) {
            if (isSearching) {
                binding.toolbar.title = fragment.getString(app.districts.R.string.SEARCH_LABEL)
                binding.toolbar.subtitle = queryStr
            } else {
                binding.toolbar.title = fragment.viewModel.getCurrentSectionUseCase().name
                binding.toolbar.subtitle = fragment.viewModel.getCurrentSchoolUseCase().name
            }
    }
}
