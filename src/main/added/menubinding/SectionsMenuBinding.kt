/*
 * Holds typed references to the views of the sections_menu layout. inflate builds the view tree
 * and hands it to bind, which looks up each required child by id and wraps them together with the
 * root.
 */
package menubinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatCheckedTextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.branelor.app.R

/** Sections menu: the organizations toggle that opens the organization selector and the unsubscribe row. */
class SectionsMenuBinding(
    private val rootView: ConstraintLayout,
    @JvmField val ctvOrganizations: AppCompatCheckedTextView,
    @JvmField val vDivider: View,
    @JvmField val rvMediaMenuOrganizationSelector: RecyclerView,
    @JvmField val vDivider2: View,
    @JvmField val tvAllOrganizations: AppCompatTextView,
    @JvmField val llUnsubscribeOrganizations: LinearLayoutCompat
) : ViewBinding {

    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): SectionsMenuBinding {
            // Inflating with attachToRoot false and adding the view by hand means the call returns
            // the inflated root, not the parent, and bind needs that root to cast to
            // ConstraintLayout.
            val view = inflater.inflate(R.layout.sections_menu, parent, false)
            // A null parent with attachToParent true skips the attach without any error.
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): SectionsMenuBinding {
            // A child id missing from the view throws NullPointerException naming the resource, so
            // a layout change that drops one of these views fails here at bind time.
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            return SectionsMenuBinding(
                view as ConstraintLayout,
                find(R.id.ctvOrganizations),
                find(R.id.vDivider),
                find(R.id.rvMediaMenuOrganizationSelector),
                find(R.id.vDivider2),
                find(R.id.tvAllOrganizations),
                find(R.id.llUnsubscribeOrganizations)
            )
        }
    }
}
