package com.branelor.core.ui.customviews.breadcrumb

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** Row of a breadcrumb: the crumb's label. */
class BreadCrumbItemHolder(val label: TextView) : RecyclerView.ViewHolder(label) {
    /** The breadcrumb the row is shown in (the row's list is its child). */
    val wrapper: app.adapters.MultiWrapper get() = app.adapters.MultiWrapper(0, label.parent?.parent)
}
