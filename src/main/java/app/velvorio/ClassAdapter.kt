/*
 * Shows class rows in a RecyclerView: onCreateViewHolder inflates a row and finds its three child
 * views, and onBindViewHolder fills each row from a ClassItem. The check mark compares the item's
 * id with the shared flow's current value, which the row reads through its holder's adapter
 * reference. Each row's tap goes to a ClickDispatcher that holds this adapter and the item.
 */
package app.velvorio

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.ClassRowBinding
import numbers.isPositive
import app.forms.rooms.ClickDispatcher
import app.models.ClassItem
import app.ui.adapters.ItemDiffCallback
import android.view.LayoutInflater
import androidx.viewbinding.ViewBindings
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class ClassAdapter(
    currentClass: MutableStateFlow<*>,
    val classSelected: VelvoRioCallback,
) : ListAdapter<Any, RecyclerView.ViewHolder>(CLASS_DIFF_CALLBACK) {
    /**
     * Read-only view of the constructor's flow. The adapter reads its value only while binding and
     * never collects it, so a changed selection shows only after rows rebind.
     */
    val currentClass: StateFlow<*> = currentClass

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as ClassItemViewHolder
        val model = getItem(position) as ClassItem
        val binding = vh.binding

        // The badge is visible only when unreadCount is positive, so 0 hides it.
        binding.apply {
            (tvUnreadCount as TextView).text = model.name
            (tvVelvoRioClassNotificationsBadge as View).isVisible = model.unreadCount.isPositive()

            // Equal ids give VISIBLE and any other value gives INVISIBLE, which keeps the mark's
            // space in the row layout.
            val className = vh.adapter.currentClass.value

            (classSelectionCheckImageView as ImageView).visibility =
                if (model.id != className) View.INVISIBLE else View.VISIBLE
            (root as ConstraintLayout).setOnClickListener(ClickDispatcher(13, vh.adapter, model))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(2131558576, parent, false)
        // Id of the child view looked up last, reported when it is missing
        var missingId = 2131363009
        // Each lookup runs only if the previous view was found, so the first null ends the chain
        // and the throw below names that view.
        val checkImageView = ViewBindings.findChildViewById<View>(view, 2131363009) as ImageView?
        if (checkImageView != null) {
            missingId = 2131363421
            val nameView = ViewBindings.findChildViewById<View>(view, 2131363421) as TextView?
            if (nameView != null) {
                missingId = 2131363422
                val badgeView = ViewBindings.findChildViewById<View>(view, 2131363422)
                if (badgeView != null) {
                    val layout = view as ConstraintLayout
                    val binding = ClassRowBinding(25, layout, checkImageView, nameView, badgeView)
                    return ClassItemViewHolder(
                        adapter = this,
                        binding = binding,
                    )
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    companion object {
        /**
         * Every ClassAdapter instance shares this as its ListAdapter diff callback.
         */
        val CLASS_DIFF_CALLBACK: ItemDiffCallback = ItemDiffCallback(15)
    }
}
