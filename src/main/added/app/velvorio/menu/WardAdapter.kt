package app.velvorio.menu

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.models.WardItem

/** The wards of the rooms menu (a parent's students); the selected one is shown in bold. */
class WardAdapter(private val onClick: (WardItem) -> Unit) : RecyclerView.Adapter<RoomsMenuRow>() {

    var classes: List<WardItem> = emptyList()
        @SuppressLint("NotifyDataSetChanged")
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount() = classes.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = RoomsMenuRow.create(parent)

    override fun onBindViewHolder(holder: RoomsMenuRow, position: Int) {
        val ward = classes[position]
        holder.bind(ward.name, ward.isSelected, null) { onClick(ward) }
    }
}
