package com.branelor.core.ui.customviews

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.google.android.material.R
import com.google.android.material.tabs.TabLayout

/** A tab bar whose selected and other tabs' titles take their own text appearances. */
class FontTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TabLayout(context, attrs) {
    var selectedTextAppearance: Int = R.style.TextAppearance_Design_Tab
    var unselectedTextAppearance: Int = R.style.TextAppearance_Design_Tab

    /** The title view of the tab at [position], or null when it has none. */
    fun getTabTextView(position: Int): TextView? {
        val tabView = getTabAt(position)?.view ?: return null
        return (0 until tabView.childCount).map { tabView.getChildAt(it) }.firstOrNull { it is TextView } as TextView?
    }
}
