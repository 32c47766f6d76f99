package app.behavior.model

import androidx.annotation.StringRes
import androidx.fragment.app.Fragment

/** A page of a tabbed pager: the tab's [title] and the [fragment] shown under it. */
data class TabItem(
    @StringRes val title: Int,
    val fragment: Fragment,
)
