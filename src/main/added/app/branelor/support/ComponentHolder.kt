package app.branelor.support

import android.view.View
import androidx.core.widget.NestedScrollView
import binding.RootBinding

/**
 * STAND-IN for the first-commit kind-merged holder of the same name
 * (src/main/java/app/branelor/support/ComponentHolder.kt), whose 20-odd kinds reach the database,
 * the schools, notification groups, a script interpreter and tab services of other areas (about 60
 * missing classes). Only its view-binding role is here, with the same constructor and slots: kind 19
 * is the country code sheet of the phone sign-in (CountryCodeSelectorFragment): slotA the sheet's
 * root (NestedScrollView), slotB the close button, slotC the list, slotD the search field.
 * Drop this file when the first-commit class enters the build.
 */
class ComponentHolder(
    @JvmField val kind: Int,
    @JvmField var slotA: Any?,
    @JvmField var slotB: Any?,
    @JvmField var slotC: Any?,
    @JvmField var slotD: Any?,
) : RootBinding {

    /** As in the first-commit class: kind 19 has a NestedScrollView root. */
    override fun getRoot(): View = when (kind) {
        19 -> slotA as NestedScrollView
        else -> slotA as View
    }
}
