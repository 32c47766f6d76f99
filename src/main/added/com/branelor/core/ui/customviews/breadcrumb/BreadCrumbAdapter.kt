package com.branelor.core.ui.customviews.breadcrumb

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import breadcrumb.BreadCrumbItem
import com.google.android.material.textview.MaterialTextView

/**
 * Crumbs of a [BreadCrumbView], each but the last followed by a separator; the selected crumb is
 * bold. [onCrumbClick] gets the position of a tapped crumb.
 */
class BreadCrumbAdapter(
    private val onCrumbClick: (Int) -> Unit,
) : RecyclerView.Adapter<BreadCrumbItemHolder>() {

    var crumbs: List<BreadCrumbItem>? = null
        private set

    /** Position of the bold crumb; -1 for none. */
    var selectedPosition: Int = RecyclerView.NO_POSITION
        @SuppressLint("NotifyDataSetChanged")
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    @SuppressLint("NotifyDataSetChanged")
    fun updateCrumbs(items: List<BreadCrumbItem>) {
        crumbs = items.toList()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = crumbs?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BreadCrumbItemHolder {
        val label = MaterialTextView(parent.context)
        val padding = (8 * parent.resources.displayMetrics.density).toInt()
        label.setPadding(padding, padding, padding, padding)
        val holder = BreadCrumbItemHolder(label)
        label.setOnClickListener {
            val position = holder.bindingAdapterPosition
            if (position != RecyclerView.NO_POSITION) onCrumbClick(position)
        }
        return holder
    }

    override fun onBindViewHolder(holder: BreadCrumbItemHolder, position: Int) {
        val items = crumbs ?: return
        val name = items[position].name
        holder.label.text = if (position < items.lastIndex) "$name  ›" else name
        holder.label.contentDescription = name
        holder.label.setTypeface(null, if (position == selectedPosition) Typeface.BOLD else Typeface.NORMAL)
    }
}
