package app.velvorio.menu

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import app.velvorio.MenuFeature
import com.branelor.app.R

/** The sections of the chosen class; the selected one in bold, a failed one with a note. */
class FeatureAdapter(private val onClick: (MenuFeature) -> Unit) :
    ListAdapter<MenuFeature, RoomsMenuRow>(Diff) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = RoomsMenuRow.create(parent)

    override fun onBindViewHolder(holder: RoomsMenuRow, position: Int) {
        val feature = getItem(position)
        val context = holder.itemView.context
        val note = when {
            feature.failed -> context.getString(R.string.rooms_menu_request_failed)
            feature.badgeCount > 0 -> feature.badgeCount.toString()
            else -> null
        }
        holder.bind(context.getString(feature.titleRes), feature.isSelected, note) { onClick(feature) }
    }

    private object Diff : DiffUtil.ItemCallback<MenuFeature>() {
        override fun areItemsTheSame(oldItem: MenuFeature, newItem: MenuFeature) = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: MenuFeature, newItem: MenuFeature) = oldItem == newItem
    }
}
