/*
 * Pages Notification items into notification rows: each row inflates NotificationItemBinding
 * through NotificationViewHolder and shows the item's title and expandable body. Diffing uses the
 * companion diffCallback.
 */
package app.notifications

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.databinding.NotificationItemBinding
import app.notifications.model.Notification

class NotificationsAdapter(
    config: DiffUtil.ItemCallback<Notification>
) : PagingDataAdapter<Notification, RecyclerView.ViewHolder>(config) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        NotificationViewHolder(
            NotificationItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as NotificationViewHolder).run {
            // PagingDataAdapter returns null for a position whose item is not loaded yet; the row
            // then keeps whatever text it last showed.
            getItem(position)?.let {
                binding.run {
                    bodyText.setExpandableText(it.body)
                    titleText.text = it.title
                }
            }
        }
    }

    companion object {
        /**
         * Both checks use full equality, so an item whose fields changed counts as a different
         * item and is animated as a removal plus an insertion, never as an in-place change.
         */
        val diffCallback = object : DiffUtil.ItemCallback<Notification>() {
            override fun areItemsTheSame(oldItem: Notification, newItem: Notification): Boolean =
                oldItem == newItem

            override fun areContentsTheSame(oldItem: Notification, newItem: Notification): Boolean =
                oldItem == newItem
        }
    }
}
