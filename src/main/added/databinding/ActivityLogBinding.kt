/*
 * Binds the five child views of the recipient row plus its root, so callers read them as fields
 * instead of searching by id; inflate builds the layout and hands it to bind, which resolves each
 * id once.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.branelor.app.R

/** Recipient row: avatar or check mark, name and role line. */
class ActivityLogBinding(
    private val rootView: ConstraintLayout,
    @JvmField val rowParent: ConstraintLayout,
    @JvmField val recipientImage: ImageView,
    @JvmField val ivSelected: ImageView,
    @JvmField val recipientTitle: TextView,
    @JvmField val recipientSubtitle: TextView
) : ViewBinding {

    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivityLogBinding {
            // Inflated without attaching, then added by hand only when attachToParent is set; a
            // null parent leaves the view detached.
            val view = inflater.inflate(R.layout.activity_log, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): ActivityLogBinding {
            // Each id must be found under the inflated view; the first missing one throws with its
            // resource name, so a layout lacking a view fails at bind time.
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            return ActivityLogBinding(
                view as ConstraintLayout,
                find(R.id.rowParent),
                find(R.id.recipientImage),
                find(R.id.ivSelected),
                find(R.id.recipientTitle),
                find(R.id.recipientSubtitle)
            )
        }
    }
}
