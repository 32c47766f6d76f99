package app.dining.menu

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.paging.PagingDataAdapter
import app.databinding.DiningMenuItemBinding
import app.dining.model.DiningMenu
import app.ui.adapters.ItemDiffCallback
import com.google.android.gms.internal.measurement.H0_2

class DiningMenuAdapter(
    val viewModel: DiningViewModel
) : PagingDataAdapter<DiningMenu, MenuViewHolder>(DIFF_CALLBACK) {

    override fun onBindViewHolder(holder: MenuViewHolder, position: Int) {
        // getItem returns null for placeholder positions, and such rows are left as they were.
        getItem(position)?.let { item ->
            val selected = viewModel.selectedMenu.value
            val menuClick: (Any?) -> Unit = { }
            val binding = holder.binding
            binding.root.setOnClickListener { menuClick(item) }
            // Rows whose id equals the selected id get the line, a shown title and the other
            // detail text appearance.
            binding.viewDiningListItemVerticalLine.visibility =
                if (selected?.id == item.id) View.VISIBLE else View.GONE
            binding.tvDiningListItemTitle.text = item.title
            binding.tvDiningListItemTitle.visibility =
                if (selected?.id != item.id) View.GONE else View.VISIBLE
            binding.tvDiningListItemSubtitle.text = item.subtitle
            binding.tvDiningListItemDetail.text = item.detail
            binding.tvDiningListItemDetail.setTextAppearance(
                if (selected?.id == item.id) 2132083208 else 2132083197
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuViewHolder {
        val view = H0_2.j(parent, 2131558488, parent, false)
        // id of the view looked up last, reported when it is missing
        var missingId = 2131363306
        // Lookups run in the order detail, subtitle, title, line, and the first absent view stops
        // the rest.
        val detail = Zk.l.m(2131363306, view) as TextView?
        if (detail != null) {
            missingId = 2131363307
            val subtitle = Zk.l.m(2131363307, view) as TextView?
            if (subtitle != null) {
                missingId = 2131363308
                val title = Zk.l.m(2131363308, view) as TextView?
                if (title != null) {
                    missingId = 2131363532
                    val line = Zk.l.m(2131363532, view) as View?
                    if (line != null) {
                        val binding = DiningMenuItemBinding(
                            view as ConstraintLayout,
                            detail, subtitle, title, line,
                        )
                        // The holder keeps the binding so onBindViewHolder reaches the views
                        // without looking them up again.
                        return MenuViewHolder(binding.root).also { it.binding = binding }
                    }
                }
            }
        }
        // This is reached only when a required view is absent, and getResourceName turns the id
        // into a readable resource name.
        throw NullPointerException(
            "Missing required view with ID: ${view.resources.getResourceName(missingId)}"
        )
    }

    companion object {
        val DIFF_CALLBACK: ItemDiffCallback<DiningMenu> = ItemDiffCallback<DiningMenu>(12)
    }
}
