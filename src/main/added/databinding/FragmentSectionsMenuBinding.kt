/*
 * Inflates the sections menu layout and binds the school title and name, the section list, the
 * header views, and the organization selector, which is bound through its own SectionsMenuBinding.
 * There is no separate bind, so this binding is made only by inflating.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.branelor.app.R
import menubinding.SectionsMenuBinding

/** The sections menu screen (layout/fragment_sections_menu.xml). */
class FragmentSectionsMenuBinding(
    private val rootView: View,
    @JvmField val tvSchoolTitle: TextView,
    @JvmField val tvSchoolName: TextView,
    @JvmField val tvMyOrganizationsTitle: View,
    @JvmField val clSelectClassWrapper: View,
    @JvmField val tvMediaMenuMenuTitle: View,
    @JvmField val rvSections: RecyclerView,
    @JvmField val organizationSelector: SectionsMenuBinding,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentSectionsMenuBinding {
            val view = inflater.inflate(R.layout.fragment_sections_menu, parent, false)
            // The root is added to parent only after inflation. find searches the root's
            // descendants, so whether it was attached does not change what is found.
            if (attachToParent) parent?.addView(view)
            // Each lookup throws NullPointerException naming the missing id, and its type comes
            // from the constructor slot it fills.
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            // The organization selector view is found first and then handed to
            // SectionsMenuBinding.bind, whose own lookups then apply to that view's children.
            return FragmentSectionsMenuBinding(
                view, find(R.id.tvSchoolTitle), find(R.id.tvSchoolName), find(R.id.tvMyOrganizationsTitle),
                find(R.id.clSelectClassWrapper), find(R.id.tvMediaMenuMenuTitle), find(R.id.rvSections),
                SectionsMenuBinding.bind(find(R.id.organizationSelector)),
            )
        }
    }
}
