package app.databinding

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/** A day of the dining menus list (layout dining_menu_item), bound by the menus adapter. */
class DiningMenuItemBinding(
    private val rootView: ConstraintLayout,
    @JvmField val tvDiningListItemDetail: TextView,
    @JvmField val tvDiningListItemSubtitle: TextView,
    @JvmField val tvDiningListItemTitle: TextView,
    @JvmField val viewDiningListItemVerticalLine: View,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView
}
