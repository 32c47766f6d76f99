/*
 * Holds a row's ClassworkListBinding together with its MessageListAdapter, a showFlagged flag and
 * an AdapterCallback.
 */
package app.ui.adapters

import androidx.recyclerview.widget.RecyclerView
import classwork.ClassworkListBinding

class FullMessageViewHolder(
    val adapter: MessageListAdapter,
    val binding: ClassworkListBinding,
    val showFlagged: Boolean,
    val callback: AdapterCallback
) : RecyclerView.ViewHolder(binding.root)
