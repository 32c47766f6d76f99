/*
 * Shows the paged dining menus as list rows and marks the row whose id matches the view model's
 * selected menu. onCreateViewHolder inflates the row layout and builds its binding from four child
 * views. onBindViewHolder fills that binding from the item. The selection is read once, at bind
 * time, so a new selection shows only on rows bound after it.
 */
package app.dining.menu

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.paging.PagingDataAdapter
import app.databinding.DiningMenuItemBinding
import app.dining.model.DiningMenu
import app.ui.adapters.ItemDiffCallback
import android.view.LayoutInflater
import androidx.viewbinding.ViewBindings
import androidx.recyclerview.widget.DiffUtil

class DiningMenuAdapter(
    val viewModel: DiningViewModel
) : PagingDataAdapter<DiningMenu, MenuViewHolder>(DIFF_CALLBACK) {

    override fun onBindViewHolder(holder: MenuViewHolder, position: Int) {
        // Paging can return null for a position whose item is not loaded yet; that row is left as
        // it was.
        getItem(position)?.let { item ->
            val selected = viewModel.selectedMenu.value
            val menuClick: (Any?) -> Unit = { }
            val binding = holder.binding
            binding.root.setOnClickListener { menuClick(item) }
            // The vertical line, the title and the detail style all follow the same id comparison:
            // the selected row shows its line and title, and every other row hides both.
            binding.viewDiningListItemVerticalLine.visibility =
                if (selected?.id == item.id) View.VISIBLE else View.GONE
            binding.tvDiningListItemTitle.text = item.title
            binding.tvDiningListItemTitle.visibility =
                if (selected?.id != item.id) View.GONE else View.VISIBLE
            binding.tvDiningListItemSubtitle.text = item.subtitle
            binding.tvDiningListItemDetail.text = item.detail
            // Picks one of two text appearances for the selected and the unselected rows.
            binding.tvDiningListItemDetail.setTextAppearance(
                if (selected?.id == item.id) 2132083208 else 2132083197
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuViewHolder {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        val view = LayoutInflater.from(parent.context).inflate(2131558488, parent, false)
        // id of the view looked up last, reported when it is missing
        var missingId = 2131363306
        // The views are looked up in order: detail, subtitle, title, line. missingId moves on
        // before each lookup, so the exception names the first view that is missing.
        val detail = ViewBindings.findChildViewById<View>(view, 2131363306) as TextView?
        if (detail != null) {
            missingId = 2131363307
            val subtitle = ViewBindings.findChildViewById<View>(view, 2131363307) as TextView?
            if (subtitle != null) {
                missingId = 2131363308
                val title = ViewBindings.findChildViewById<View>(view, 2131363308) as TextView?
                if (title != null) {
                    missingId = 2131363532
                    val line = ViewBindings.findChildViewById<View>(view, 2131363532) as View?
                    if (line != null) {
                        val binding = DiningMenuItemBinding(
                            view as ConstraintLayout,
                            detail, subtitle, title, line,
                        )
                        // onBindViewHolder reads holder.binding, so it is set here before the
                        // holder is returned.
                        return MenuViewHolder(binding.root).also { it.binding = binding }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; the message gives the resource name of that
        // id.
        throw NullPointerException(
            "Missing required view with ID: ${view.resources.getResourceName(missingId)}"
        )
    }

    companion object {
        /**
         * Every instance of the adapter shares this callback. The cast is unchecked, so the
         * callback must handle DiningMenu items.
         */
        @Suppress("UNCHECKED_CAST") val DIFF_CALLBACK = ItemDiffCallback(12) as DiffUtil.ItemCallback<DiningMenu>
    }
}
