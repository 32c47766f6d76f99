package app.ui.adapters

import androidx.recyclerview.widget.RecyclerView
import chatitem.ChatItemBinding

class SimpleMessageViewHolder(
    val adapter: MessageListAdapter,
    val binding: ChatItemBinding,
    val callback: AdapterCallback
) : RecyclerView.ViewHolder(binding.root) {
    /**
     * Resolves a known status string resource id to its text;
     * any other id falls back to a default message.
     * */
    fun resolveStringRes(stringRes: Int): String {
        // Only these three ids are looked up as given. Any other statusRes, including 0, yields
        // the fallback text instead of a lookup that could throw.
        return when (stringRes) {
            2132018124 -> itemView.resources.getString(stringRes)
            2132018135 -> itemView.resources.getString(
                stringRes
            )
            2132017619 -> itemView.resources.getString(stringRes)
            else -> itemView.resources.getString(2132017615)
        }
    }

}
