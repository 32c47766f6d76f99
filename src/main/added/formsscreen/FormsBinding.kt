/*
 * Binds the forms layout's root and four views, either by inflating the layout first or from a
 * view that is already inflated. Binding throws a NullPointerException that names any view id it
 * cannot find.
 */
package formsscreen

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.branelor.app.R

/** Form screen: the title, and the container whose first two children are the header and subheader, followed by the fields built at run time. */
class FormsBinding(
    private val rootView: CoordinatorLayout,
    @JvmField val titleView: TextView,
    @JvmField val clFormsFragmentContainer: ConstraintLayout,
    @JvmField val headerView: TextView,
    @JvmField val subheaderView: TextView
) : ViewBinding {

    override fun getRoot(): CoordinatorLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FormsBinding {
            // The layout is inflated with attachToParent false so the parent's layout params apply
            // without adding the view. It is added on the next line only when the caller asks.
            val view = inflater.inflate(R.layout.forms, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): FormsBinding {
            // Looks up each id among the root's descendants. The exception message gives the
            // missing id's resource name.
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            // The root view must be a CoordinatorLayout, or the cast throws.
            return FormsBinding(
                view as CoordinatorLayout,
                find(R.id.titleView),
                find(R.id.clFormsFragmentContainer),
                find(R.id.headerView),
                find(R.id.subheaderView)
            )
        }
    }
}
