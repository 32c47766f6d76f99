package app.schools.ui

import com.branelor.media.organization.ui.SchoolsMenuBottomSheetDialog

/**
 * Feeds the schools menu's list while its view lives: the view model's schools (all of them, or
 * the search result) go to the first-commit SchoolsMenuObserver's kind 0 (sorted by name); a
 * change of the current school binds the rows again (the adapter marks the current one).
 */
fun SchoolsMenuBottomSheetDialog.showSchoolLists(viewModel: SchoolsViewModel) {
    val showSchools = SchoolsMenuObserver(this, 0)
    viewModel.mediator.observe(viewLifecycleOwner) { showSchools(it) }
    viewModel.currentSchool.observe(viewLifecycleOwner) { adapter.notifyItemRangeChanged(0, adapter.itemCount) }
}
