package com.branelor.core.ui.customviews.breadcrumb

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** Row of a breadcrumb: the crumb's label. */
class BreadCrumbItemHolder(val label: TextView) : RecyclerView.ViewHolder(label)
