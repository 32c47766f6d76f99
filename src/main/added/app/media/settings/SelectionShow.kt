package app.media.settings

import androidx.fragment.app.FragmentManager
import com.branelor.selectionbottomdialog.SelectionBottomSheetDialog
import com.branelor.selectionbottomdialog.newInstance
import filter.FilterItem

/**
 * Shows a selection sheet of [items] with [selectedItems] chosen. The flags are, in order: the
 * search field on, one choice at most, at least one kept. Items that are not filter items (a
 * language) are listed by their text. On apply the sheet closes and hands the chosen item to
 * [onItemSelected] and the chosen list to [onItemsSelected].
 */
fun SelectionBottomSheetDialog.Companion.show(
    fragmentManager: FragmentManager,
    title: String,
    items: Array<out Any>,
    selectedItems: Array<out Any>,
    vararg flags: Boolean,
    onItemSelected: ((Any?) -> Unit)? = null,
    onItemsSelected: ((Any?) -> Unit)? = null,
): SelectionBottomSheetDialog<FilterItem> {
    val entries = items.mapIndexed { index, item -> item as? FilterItem ?: ShownItem(item, index.toLong()) }
    val chosen = selectedItems.map { selected -> entries.firstOrNull { it.original() == selected } ?: selected as FilterItem }
    val dialog = newInstance(
        fragmentManager, title, entries.toTypedArray(), chosen.toTypedArray(),
        singleSelection = flags.getOrElse(1) { false },
        minOneSelected = flags.getOrElse(2) { false },
        searchActive = flags.getOrElse(0) { false },
    )
    dialog.itemsFactory = { picked, _ ->
        val list = (picked as List<*>).map { (it as FilterItem).original() }
        dialog.dismiss()
        onItemSelected?.invoke(list.firstOrNull())
        onItemsSelected?.invoke(list)
    }
    return dialog
}

/** An item listed by its text (a language by its name), standing for [item]. */
private class ShownItem(@Transient val item: Any?, id: Long) :
    FilterItem((item as? app.language.Language)?.name ?: item.toString(), id)

private fun FilterItem.original(): Any = (this as? ShownItem)?.item ?: this
