/*
 * Holds a FeedItemBinding per RecyclerView row; a non-ConstraintLayout root makes construction
 * throw.
 */
package home

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import newsbinding.FeedItemBinding

class BindingViewHolder(
    val binding: FeedItemBinding
) : RecyclerView.ViewHolder(binding.root as ConstraintLayout)
