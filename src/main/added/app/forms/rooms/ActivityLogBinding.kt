/*
 * Holds the views of one form row and finds them in the activity_log_form layout. inflate inflates
 * the row unattached, adds it to the parent only if asked, and then hands it to bind. bind looks
 * up each child by its id and fails if any is absent.
 */
package app.forms.rooms

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.branelor.app.R

/** Form row: name, unseen badge, due date and the arrow that opens a pending form. */
class ActivityLogBinding(
    private val rootView: ConstraintLayout,
    @JvmField val formContainer: ConstraintLayout,
    @JvmField val formName: TextView,
    @JvmField val tvItemFormStatus: TextView,
    @JvmField val formCloseDate: TextView,
    @JvmField val ivItemFormArrow: ImageView
) : ViewBinding {

    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivityLogBinding {
            // Inflating with attachToRoot false returns the row itself, not the parent, and bind
            // needs that row as its root.
            val view = inflater.inflate(R.layout.activity_log_form, parent, false)
            // With a null parent the row stays unattached even when attachToParent is true.
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): ActivityLogBinding {
            // A missing child throws an error naming its resource, so a layout that loses an id
            // fails at bind time.
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            return ActivityLogBinding(
                view as ConstraintLayout,
                find(R.id.formContainer),
                find(R.id.formName),
                find(R.id.tvItemFormStatus),
                find(R.id.formCloseDate),
                find(R.id.ivItemFormArrow)
            )
        }
    }
}
