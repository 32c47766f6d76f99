/*
 * Stands in for Material's package-private CheckableGroup of a ChipGroup (com.google.android.material.internal),
 * which no public API offers: its chips by id, a check and the report of a change, done through ChipGroup's public API.
 */
package materialcheck

import androidx.core.view.children
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup

/** One checkable chip of the group. */
class CheckableView(val chip: Chip)

class CheckableGroup(private val group: ChipGroup) {
    val checkables: HashMap<Int, CheckableView>
        get() = HashMap(group.children.filterIsInstance<Chip>().associate { it.id to CheckableView(it) })

    /** Checks [view]'s chip; false when it was checked already. */
    fun checkInternal(view: CheckableView): Boolean {
        if (view.chip.isChecked) return false
        group.check(view.chip.id)
        return true
    }

    /** The group reports each check to its listener itself when [checkInternal] checks a chip. */
    fun onCheckedStateChanged() = Unit
}
