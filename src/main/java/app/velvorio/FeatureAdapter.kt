package app.velvorio

import android.graphics.Typeface
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import numbers.isPositive
import extensions.orZero
import app.forms.rooms.ClickDispatcher
import app.models.BadgeItem
import app.branelor.support.CountryCodeItemBinding
import app.ui.adapters.ItemDiffCallback
import com.branelor.classsectionmenu.R
import com.branelor.core.ui.customviews.BadgeView
import android.view.LayoutInflater
import android.view.View
import androidx.viewbinding.ViewBindings

/**
 * Lists BadgeItem rows, each with an icon checkbox, a title and an unread badge. Any other item
 * type makes binding throw.
 */
class FeatureAdapter(
    val clickListener: VelvoRioCallback,
) : ListAdapter<Any, RecyclerView.ViewHolder>(FEATURE_DIFF_CALLBACK) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as WardViewHolder
        val model = getItem(position) as BadgeItem

        val binding = vh.binding

        binding.apply {
            val checkBox = featureCheckBox as AppCompatCheckBox
            // The icon is drawn as the checkbox background, and checked mirrors isSelected.
            checkBox.setBackgroundResource(model.iconRes)
            checkBox.isChecked = model.isSelected

            val label = subscribeSwitchLabel as TextView
            label.setText(model.titleRes)
            // Both branches set the style because rows are recycled. Setting it only when selected
            // would leave the bold style on reused rows.
            if (model.isSelected) {
                label.setTypeface(
                    label.typeface,
                    Typeface.BOLD,
                )
            } else {
                label.setTypeface(
                    label.typeface,
                    Typeface.NORMAL,
                )
            }
            // Non-positive counts become null and then 0. For example, -3 shows 0 and 5 shows 5.
            val badgeCount = model.badgeCount
            (tvUnreadCount as BadgeView).setBadgeCount(badgeCount.takeIf { it.isPositive() }.orZero())
            (root as ConstraintLayout).run {
                if (model.isSelected) {
                    setBackgroundResource(R.drawable.item_selected_background)
                } else {
                    // A transparent colour replaces the selected drawable left on a recycled row.
                    setBackgroundColor(
                        ContextCompat.getColor(
                            context,
                            android.R.color.transparent,
                        ),
                    )
                }
                // vh.adapter is this adapter, so the dispatcher receives the adapter that bound
                // the row.
                setOnClickListener(
                    ClickDispatcher(
                        12,
                        vh.adapter,
                        model,
                    ),
                )
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(2131558577, parent, false)
        // Id of the child view looked up last, reported when it is missing
        var missingId = 2131362014
        // Views are checked in order, and missingId is updated before each lookup, so the
        // exception names the first one absent.
        val badgeView = ViewBindings.findChildViewById<View>(view, 2131362014) as BadgeView?
        if (badgeView != null) {
            val layout = view as ConstraintLayout
            missingId = 2131362588
            val checkBox = ViewBindings.findChildViewById<View>(view, 2131362588) as AppCompatCheckBox?
            if (checkBox != null) {
                missingId = 2131363426
                val label = ViewBindings.findChildViewById<View>(view, 2131363426) as TextView?
                if (label != null) {
                    val binding = CountryCodeItemBinding(25, layout, badgeView, checkBox, label)
                    return WardViewHolder(
                        adapter = this,
                        binding = binding,
                    )
                }
            }
        }
        // Reached only when the badge, the checkbox or the label is missing from the inflated
        // layout.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    companion object {
        val FEATURE_DIFF_CALLBACK: ItemDiffCallback = ItemDiffCallback(14)
    }
}
