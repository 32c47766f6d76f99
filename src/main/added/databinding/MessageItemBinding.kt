/*
 * Inflates the message_item_dining layout and binds the dining menu views from it, with every view
 * required. The companion's inflate delegates to bind, which casts the root to CoordinatorLayout
 * and finds each child by id, so callers get either a complete binding or an exception.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.branelor.app.R
import com.google.android.material.appbar.MaterialToolbar

/** Dining menu screen: toolbar with the filter action, the day's breakfast, lunch and dinner, the list of menus, the disclaimer link and the translation attribution. */
class MessageItemBinding(
    private val rootView: CoordinatorLayout,
    @JvmField val toolbar: MaterialToolbar,
    @JvmField val nsvDining: NestedScrollView,
    @JvmField val clDiningFragmentDetails: ConstraintLayout,
    @JvmField val tvDiningFragmentBreakfastLabel: TextView,
    @JvmField val tvDiningFragmentBreakfast: TextView,
    @JvmField val tvDiningFragmentLunchLabel: TextView,
    @JvmField val tvDiningFragmentLunch: TextView,
    @JvmField val tvDiningFragmentDinnerLabel: TextView,
    @JvmField val tvDiningFragmentDinner: TextView,
    @JvmField val verticalSeparator: View,
    @JvmField val rvDiningFragment: RecyclerView,
    @JvmField val tvDiningFragmentNoPosts: TextView,
    @JvmField val tvDiningDisclaimer: TextView,
    @JvmField val ivGoogleAttribution: ImageView,
) : ViewBinding {

    /**
     * Narrowed to CoordinatorLayout so callers get the root without a cast.
     */
    override fun getRoot(): CoordinatorLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): MessageItemBinding {
            // The layout inflated is message_item_dining. It is added to parent only when
            // attachToParent is true and parent is not null.
            val view = inflater.inflate(R.layout.message_item_dining, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): MessageItemBinding {
            // A missing id throws NullPointerException with its resource name. T comes from the
            // constructor slot, so a view of another type throws ClassCastException.
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            // Positional arguments must keep the constructor's order, from the toolbar through the
            // attribution image, because each lookup's type is taken from its slot.
            return MessageItemBinding(
                view as CoordinatorLayout,
                find(R.id.toolbar),
                find(R.id.nsvDining),
                find(R.id.clDiningFragmentDetails),
                find(R.id.tvDiningFragmentBreakfastLabel),
                find(R.id.tvDiningFragmentBreakfast),
                find(R.id.tvDiningFragmentLunchLabel),
                find(R.id.tvDiningFragmentLunch),
                find(R.id.tvDiningFragmentDinnerLabel),
                find(R.id.tvDiningFragmentDinner),
                find(R.id.verticalSeparator),
                find(R.id.rvDiningFragment),
                find(R.id.tvDiningFragmentNoPosts),
                find(R.id.tvDiningDisclaimer),
                find(R.id.ivGoogleAttribution),
            )
        }
    }
}
