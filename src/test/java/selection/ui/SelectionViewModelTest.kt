/*
 * Checks how SelectionViewModel.toggleItem changes selectedItems depending on its flags. In these
 * tests showCheckboxes = true behaves as single choice and false as multiple choice,
 * hasPendingChange keeps the current item, and lastRequireSelection stops an item from being
 * removed.
 */
package selection.ui

import filter.FilterItem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SelectionViewModelTest {
    private val math = FilterItem("Math", 1L)
    private val art = FilterItem("Art", 2L)

    @Test
    fun singleChoiceReplacesAndTheLastPendingItemStays() {
        val viewModel = SelectionViewModel()
        viewModel.toggleItem(showCheckboxes = true, hasPendingChange = false, item = math)
        viewModel.toggleItem(showCheckboxes = true, hasPendingChange = false, item = art)
        // With showCheckboxes = true, art replaces math instead of joining it.
        assertEquals(listOf(art), viewModel.selectedItems.value)

        // With a pending change, toggling the selected item leaves it in place; without one, the
        // same toggle clears it.
        viewModel.toggleItem(showCheckboxes = false, hasPendingChange = true, item = art)
        assertEquals(listOf(art), viewModel.selectedItems.value)
        viewModel.toggleItem(showCheckboxes = false, hasPendingChange = false, item = art)
        assertEquals(emptyList<FilterItem>(), viewModel.selectedItems.value)
    }

    @Test
    fun multipleChoiceAddsAndASubmittedRequiredSelectionIsFrozen() {
        val viewModel = SelectionViewModel()
        viewModel.toggleItem(showCheckboxes = false, hasPendingChange = false, item = math)
        viewModel.toggleItem(showCheckboxes = false, hasPendingChange = false, item = art)
        // With showCheckboxes = false, items accumulate in the order they were tapped.
        assertEquals(listOf(math, art), viewModel.selectedItems.value)

        viewModel.lastRequireSelection = true
        viewModel.toggleItem(showCheckboxes = false, hasPendingChange = false, item = math)
        // Once lastRequireSelection is set, toggling math does not remove it.
        assertEquals(listOf(math, art), viewModel.selectedItems.value)
    }
}
