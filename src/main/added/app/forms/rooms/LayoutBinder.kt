/*
 * Holds the form details screen's root, scroll view and question list from
 * layout_binder_form_details. inflate inflates the view unattached and attaches it only on
 * request. bind then finds each child by id and fails on any that is missing.
 */
package app.forms.rooms

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.branelor.app.R

/** Form details: the scrolling question list that scrolls to a question. */
class LayoutBinder(
    private val rootView: ConstraintLayout,
    @JvmField val scrollView: NestedScrollView,
    @JvmField val recyclerView: RecyclerView
) : ViewBinding {

    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): LayoutBinder {
            val view = inflater.inflate(R.layout.layout_binder_form_details, parent, false)
            // The view is added only when there is a parent and attachToParent is true.
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): LayoutBinder {
            // A child id missing from the layout throws NullPointerException naming that id's
            // resource.
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            // The root view must be a ConstraintLayout for this cast to succeed.
            return LayoutBinder(view as ConstraintLayout, find(R.id.scrollView), find(R.id.recyclerView))
        }
    }
}
