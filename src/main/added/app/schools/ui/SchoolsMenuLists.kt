package app.schools.ui

import app.schools.model.School
import com.branelor.media.organization.ui.SchoolsMenuBottomSheetDialog

/**
 * Feeds the schools menu's list while its view lives: the view model's schools (all of them, or
 * the search result) sorted by name, as the first-commit SchoolsMenuObserver's kind 0 does; a
 * change of the current school binds the rows again (the adapter marks the current one).
 */
fun SchoolsMenuBottomSheetDialog.showSchoolLists(viewModel: SchoolsViewModel) {
    @Suppress("UNCHECKED_CAST")
    viewModel.mediator.observe(viewLifecycleOwner) { list ->
        adapter.submitList((list as List<School>).sortedBy { it.name })
    }
    viewModel.currentSchool.observe(viewLifecycleOwner) { adapter.notifyItemRangeChanged(0, adapter.itemCount) }
}
