/*
 * Binds the sections_menu_score row: inflate builds the view tree, and bind finds its fourteen
 * required children under the ConstraintLayout root, failing at once if any is absent. Beside the
 * layout-named fields, the row's expand toggle reads three aliases for the button group, the note
 * and the expand icon.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.branelor.app.R
import com.google.android.material.button.MaterialButton

/** Athletic score row: event title, teams, date and venue, score lines, note and the expandable buttons. */
class SectionsMenuBinding(
    private val rootView: ConstraintLayout,
    @JvmField val tvEventTitle: TextView,
    @JvmField val tvSubtitle: TextView,
    @JvmField val tvTitle: TextView,
    @JvmField val ivExpand: ImageView,
    @JvmField val tvHomeName: TextView,
    @JvmField val tvAwayName: TextView,
    @JvmField val tvDateLabel: TextView,
    @JvmField val tvVenue: TextView,
    @JvmField val llScoreLines: LinearLayout,
    @JvmField val tvNote: TextView,
    @JvmField val groupButtons: LinearLayout,
    @JvmField val bDetails: MaterialButton,
    @JvmField val bAddToCalendar: MaterialButton,
    @JvmField val bNote: MaterialButton
) : ViewBinding {

    override fun getRoot(): ConstraintLayout = rootView

    /** The buttons, the note and the expand icon, as the row's expand toggle names them. */
    val detailsLayout: LinearLayout get() = groupButtons
    val descriptionText: TextView get() = tvNote
    val expandIcon: ImageView get() = ivExpand

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): SectionsMenuBinding {
            // Inflated unattached so the returned view is the row's root, not the parent; the
            // parent, if given, still provides layout params.
            val view = inflater.inflate(R.layout.sections_menu_score, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): SectionsMenuBinding {
            // findChildViewById searches the root's descendants; a missing id stops binding with a
            // NullPointerException that carries the id's full resource name.
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            // Arguments are evaluated in order, so the first missing id in this list is the one
            // reported; the root cast throws ClassCastException if the layout's root is not a
            // ConstraintLayout.
            return SectionsMenuBinding(
                view as ConstraintLayout,
                find(R.id.tvEventTitle),
                find(R.id.tvSubtitle),
                find(R.id.tvTitle),
                find(R.id.ivExpand),
                find(R.id.tvHomeName),
                find(R.id.tvAwayName),
                find(R.id.tvDateLabel),
                find(R.id.tvVenue),
                find(R.id.llScoreLines),
                find(R.id.tvNote),
                find(R.id.groupButtons),
                find(R.id.bDetails),
                find(R.id.bAddToCalendar),
                find(R.id.bNote)
            )
        }
    }
}
