/*
 * Wraps an ItemBinding's root view and keeps the binding and an optional SchoolListAdapter.
 */
package app.diff

import app.itembinding.ItemBinding
import androidx.recyclerview.widget.RecyclerView

class BindingViewHolder(
    val adapter: SchoolListAdapter?,
    val binding: ItemBinding,
) : RecyclerView.ViewHolder(
    binding.root
)
