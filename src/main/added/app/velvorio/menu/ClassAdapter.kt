package app.velvorio.menu

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.models.ClassItem

/** The class selector of the rooms menu: the user's classes with their unread counts. */
class ClassAdapter(private val onClick: (ClassItem) -> Unit) : RecyclerView.Adapter<RoomsMenuRow>() {

    var rooms: List<ClassItem> = emptyList()
        @SuppressLint("NotifyDataSetChanged")
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount() = rooms.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = RoomsMenuRow.create(parent)

    override fun onBindViewHolder(holder: RoomsMenuRow, position: Int) {
        val room = rooms[position]
        val unread = room.unreadCount?.takeIf { it > 0 }?.toString()
        holder.bind(room.name, false, unread) { onClick(room) }
    }
}
