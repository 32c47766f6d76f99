/*
 * Binds the class dashboard layout's eighteen child views plus its root, so callers read them as
 * fields instead of searching by id; inflate builds the layout and hands it to bind, which
 * resolves every id once and stops at the first missing one.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckedTextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.branelor.app.R
import com.google.android.material.floatingactionbutton.FloatingActionButton

/** Class dashboard: header with the class selector toggle, class and room lists and two action buttons
 * and the log-out button; the students' title and list, the notification center entry with its
 * badge, and the features entry with its state. */
class AssignmentItemBinding(
    private val rootView: CoordinatorLayout,
    @JvmField val headerText: TextView,
    @JvmField val checkedSelector: CheckBox,
    @JvmField val toggleView: View,
    @JvmField val vDivider3: View,
    @JvmField val rvVelvoRioClassSelector: RecyclerView,
    @JvmField val classesRecycler: RecyclerView,
    @JvmField val loadingRecycler: RecyclerView,
    @JvmField val primaryFab: FloatingActionButton,
    @JvmField val secondaryFab: FloatingActionButton,
    /** The rooms menu's log-out button. */
    @JvmField val tvVelvoRioLogout: TextView,
    @JvmField val tvVelvoRioStudentTitle: TextView,
    @JvmField val vDivider: View,
    @JvmField val rvVelvoRioWardsSelector: RecyclerView,
    @JvmField val vDivider2: View,
    @JvmField val tvVelvoRioNotificationCenter: AppCompatCheckedTextView,
    @JvmField val tvVelvoRioNotificationCenterBadge: View,
    @JvmField val featureCheckbox: AppCompatCheckedTextView,
    @JvmField val tvVelvoRioFeaturesState: TextView,
) : ViewBinding {

    /**
     * Typed as CoordinatorLayout, the same type bind casts the root to, so callers get the layout
     * without casting.
     */
    override fun getRoot(): CoordinatorLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): AssignmentItemBinding {
            // The layout inflated here is assignment_item_class_selector; it is created unattached
            // and only added to parent when attachToParent is set, so a null parent leaves it
            // detached.
            val view = inflater.inflate(R.layout.assignment_item_class_selector, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): AssignmentItemBinding {
            // Every id must be found under the inflated root; the first missing one throws with
            // its resource name, so a layout edit that drops or renames a view fails here rather
            // than later.
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            // Arguments go in the constructor's order; the root cast fails if the layout's top
            // view is not a CoordinatorLayout.
            return AssignmentItemBinding(
                view as CoordinatorLayout,
                find(R.id.headerText),
                find(R.id.checkedSelector),
                find(R.id.toggleView),
                find(R.id.vDivider3),
                find(R.id.rvVelvoRioClassSelector),
                find(R.id.classesRecycler),
                find(R.id.loadingRecycler),
                find(R.id.primaryFab),
                find(R.id.secondaryFab),
                find(R.id.tvVelvoRioLogout),
                find(R.id.tvVelvoRioStudentTitle),
                find(R.id.vDivider),
                find(R.id.rvVelvoRioWardsSelector),
                find(R.id.vDivider2),
                find(R.id.tvVelvoRioNotificationCenter),
                find(R.id.tvVelvoRioNotificationCenterBadge),
                find(R.id.featureCheckbox),
                find(R.id.tvVelvoRioFeaturesState),
            )
        }
    }
}
