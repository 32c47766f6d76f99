/*
 * RecyclerView holder that keeps its CheckedTextBinding, whose root becomes the item view.
 */
package selection.ui

import androidx.recyclerview.widget.RecyclerView
import databinding.CheckedTextBinding

class CheckedTextViewHolder(val binding: CheckedTextBinding) : RecyclerView.ViewHolder(binding.root)
