package com.branelor.selectionbottomdialog

import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import filter.FilterItem

/**
 * Shows a selection sheet titled [title] over [fragmentManager] with the choices [items], of which
 * [selectedItems] start selected, and returns it so the caller can set its callbacks. The flags
 * are the arguments the sheet reads: one choice at most ([singleSelection]), at least one kept
 * ([minOneSelected]), searching on ([searchActive]), and applying needs a choice ([requireSelection]).
 * One sheet shows at a time: a new one replaces a sheet still open.
 */
fun <T : FilterItem> SelectionBottomSheetDialog.Companion.newInstance(
    fragmentManager: FragmentManager,
    title: String,
    items: Array<out T>,
    selectedItems: Array<out T>,
    singleSelection: Boolean = false,
    minOneSelected: Boolean = false,
    searchActive: Boolean = false,
    requireSelection: Boolean = false,
): SelectionBottomSheetDialog<T> {
    val tag = SelectionBottomSheetDialog::class.java.simpleName
    fragmentManager.executePendingTransactions()
    (fragmentManager.findFragmentByTag(tag) as? SelectionBottomSheetDialog<*>)?.dismiss()
    val dialog = SelectionBottomSheetDialog<T>()
    dialog.arguments = bundleOf(
        "title" to title,
        "items" to arrayOf<FilterItem>(*items),
        "selected_items" to arrayOf<FilterItem>(*selectedItems),
        "single_selection" to singleSelection,
        "min_one_selected" to minOneSelected,
        "is_search_active" to searchActive,
        "is_saving_active" to requireSelection,
    )
    dialog.show(fragmentManager, tag)
    return dialog
}
