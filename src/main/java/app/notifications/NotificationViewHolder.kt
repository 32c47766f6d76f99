/*
 * Holds an inflated notification item binding so the adapter can set its texts.
 */
package app.notifications

import androidx.recyclerview.widget.RecyclerView
import app.databinding.NotificationItemBinding

class NotificationViewHolder(
    val binding: NotificationItemBinding
) : RecyclerView.ViewHolder(binding.root)
