package announcementlist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isInvisible
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.diff.ItemCallbackDiff
import com.branelor.notification.center.R
import com.branelor.notification.center.ui.models.AnnouncementUI

/**
 * The notification center's announcement rows: title, text, author, wards and date, with a dot
 * while unread. A tapped row goes to the listener that [setOnItemClickListener] set.
 */
class AnnouncementsAdapter : ListAdapter<AnnouncementUI, AnnouncementsAdapter.ViewHolder>(ItemCallbackDiff(6)) {
    private var onItemClick: (AnnouncementUI) -> Unit = {}

    /** Binds the rows again; their list comes anew from the view model's reload. */
    fun refresh() = notifyDataSetChanged()

    fun setOnItemClickListener(listener: (AnnouncementUI) -> Unit) {
        onItemClick = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_notification_center_announcement, parent, false)
    )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        holder.title.text = item.title
        holder.body.text = item.body
        holder.details.text = listOf(item.author.fullName, item.wards.joinToString(", "), item.createdAt.replace('T', ' '))
            .filter { it.isNotEmpty() }.joinToString(" · ")
        holder.unreadDot.isInvisible = item.isSeen
        holder.itemView.setOnClickListener { onItemClick(item) }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.tvAnnouncementTitle)
        val body: TextView = view.findViewById(R.id.tvAnnouncementBody)
        val details: TextView = view.findViewById(R.id.tvAnnouncementDetails)
        val unreadDot: View = view.findViewById(R.id.vAnnouncementUnread)
    }
}
