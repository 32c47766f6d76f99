package app.ui.adapters

import androidx.recyclerview.widget.DiffUtil

/** A diff callback of one item type from its two rules: the same item ([itemId]) and unchanged contents ([contentsId]). */
fun <T : Any> ItemDiffCallback(itemId: (T, T) -> Boolean, contentsId: (T, T) -> Boolean): DiffUtil.ItemCallback<T> =
    object : DiffUtil.ItemCallback<T>() {
        override fun areItemsTheSame(oldItem: T, newItem: T) = itemId(oldItem, newItem)
        override fun areContentsTheSame(oldItem: T, newItem: T) = contentsId(oldItem, newItem)
    }
