/*
 * Inflates the classwork_list_assignments layout and binds it by finding each named child view by
 * id. The root must be a CoordinatorLayout, and all five views must be present. Either inflate
 * overload leads to bind, so a layout without one of the views fails as soon as it is inflated.
 */
package classworkbinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.branelor.app.R
import com.branelor.core.ui.customviews.WaitListProgress
import com.google.android.material.chip.Chip
import com.google.android.material.textview.MaterialTextView

/**
 * Binding of the paged assignments list (layout classwork_list_assignments): the list, its
 * no-posts text and progress, the unread badge pill and the translated-by-Google mark.
 */
class ClassworkListBinding(
    private val rootView: CoordinatorLayout,
    @JvmField val badgePill: Chip,
    @JvmField val ivTranslatedByGoogle: ImageView,
    @JvmField val mtvAssignmentsNoPosts: MaterialTextView,
    @JvmField val rvAssignments: RecyclerView,
    @JvmField val wlpProgressList: WaitListProgress,
) : ViewBinding {

    override fun getRoot(): CoordinatorLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater): ClassworkListBinding = inflate(inflater, null, false)

        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ClassworkListBinding {
            // Inflating without attaching makes the call return the layout's own root rather than
            // the parent, so bind gets the CoordinatorLayout; the view is added by hand
            // afterwards, and with a null parent nothing is added.
            val view = inflater.inflate(R.layout.classwork_list_assignments, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        fun bind(view: View): ClassworkListBinding {
            // A missing id throws NullPointerException naming the resource, e.g. "Missing required
            // view with ID: …/rvAssignments".
            fun <T : View> need(id: Int): T = ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            // The cast throws ClassCastException when the layout's root is not a
            // CoordinatorLayout.
            return ClassworkListBinding(
                view as CoordinatorLayout,
                need(R.id.badgePill),
                need(R.id.ivTranslatedByGoogle),
                need(R.id.mtvAssignmentsNoPosts),
                need(R.id.rvAssignments),
                need(R.id.wlpProgressList),
            )
        }
    }
}
