/*
 * Holds the views of the schools menu sheet, whose layout is rooted in a LinearLayout. Callers
 * either inflate the layout, which then goes through bind, or bind a view they already have. bind
 * finds every required child once, up front, so those fields stay fixed for the binding's life.
 * The no-results line is the exception: it is looked up again on each read of fifth.
 */
package binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.branelor.app.R
import com.google.android.material.floatingactionbutton.FloatingActionButton

/** The schools menu's views (layout schools_menu_bottom_sheet). */
class SchoolsMenuBottomSheetBinding(
    private val rootView: LinearLayout,
    @JvmField val title: TextView,
    @JvmField val infoText: TextView,
    @JvmField val searchSchoolText: EditText,
    @JvmField val schoolElements: RecyclerView,
    @JvmField val subscribeElements: RecyclerView,
    @JvmField val subscribeSchoolsButton: Button,
    @JvmField val btnSecondary: Button,
    @JvmField val btnCancel: Button,
    @JvmField val btnDone: Button,
    @JvmField val floatingButton: FloatingActionButton,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    /** The sheet's title, as the subscribe button's listener names it. */
    val fourth: TextView get() = title

    /** The no-results line the search shows when no school matches. */
    val fifth: TextView get() = rootView.findViewById(R.id.schools_menu_no_results)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): SchoolsMenuBottomSheetBinding {
            // Passing parent with false lets the inflater use the parent's layout params without
            // adding the view. The next line adds it only when asked, so inflate(inflater, null,
            // true) just returns a binding whose view is not attached anywhere.
            val view = inflater.inflate(R.layout.schools_menu_bottom_sheet, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): SchoolsMenuBottomSheetBinding {
            // Each lookup searches the view's children for the id. A missing child stops binding
            // with a NullPointerException naming that resource, such as schools_menu_title's full
            // resource name when the title is absent.
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            // Arguments follow the constructor's order. The root is cast to LinearLayout, so a
            // layout rooted in another view type fails here with a ClassCastException.
            return SchoolsMenuBottomSheetBinding(
                view as LinearLayout,
                find(R.id.schools_menu_title),
                find(R.id.schools_menu_info_text),
                find(R.id.schools_menu_search_text),
                find(R.id.schools_menu_school_elements),
                find(R.id.schools_menu_subscribe_elements),
                find(R.id.schools_menu_subscribe_button),
                find(R.id.schools_menu_btn_secondary),
                find(R.id.schools_menu_btn_cancel),
                find(R.id.schools_menu_btn_done),
                find(R.id.schools_menu_floating_button),
            )
        }
    }
}
