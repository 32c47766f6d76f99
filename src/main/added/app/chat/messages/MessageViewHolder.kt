package app.chat.messages

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A chat message's row: its layout, the two status icons and the time. */
class MessageRowBinding(val container: View, val primaryIcon: View, val secondaryIcon: View, val timeAgo: View)

class MessageViewHolder(val binding: MessageRowBinding) : RecyclerView.ViewHolder(binding.container)
