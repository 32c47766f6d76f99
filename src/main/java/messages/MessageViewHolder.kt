/*
 * Keeps a row's inflated binding, whose root is the item view, along with its owning adapter.
 */
package messages

import androidx.recyclerview.widget.RecyclerView
import databinding.LayoutBinder

internal class MessageViewHolder(
    val adapter: MessageAdapter,
    val binding: LayoutBinder
) : RecyclerView.ViewHolder(binding.root)
