/*
 * Binds the selection sheet's layout to typed view fields. inflate builds the view unattached,
 * adds it to the parent only when asked, then hands it to bind. bind looks up every required child
 * by id and fails at once if one is missing. etSearch and tilSearch expose the search field under
 * other names, and tilSearch climbs two parents to reach its input layout.
 */
package selectionbinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.branelor.app.R
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText

/**
 * Selection sheet (layout activity_log_selection): title, search field, the list of choices, the
 * clear-all button and the apply button that hands the selection on.
 */
class ActivityLogBinding(
    private val rootView: ConstraintLayout,
    @JvmField val title: TextView,
    @JvmField val searchInput: TextInputEditText,
    @JvmField val list: RecyclerView,
    @JvmField val clearAllBtn: MaterialButton,
    @JvmField val applyButton: MaterialButton,
) : ViewBinding {

    override fun getRoot(): ConstraintLayout = rootView

    /** The search field and its layout. */
    val etSearch: TextInputEditText get() = searchInput
    /**
     * Two parents up from the edit text; if that ancestor is absent or not a TextInputLayout, the
     * edit text itself is returned, so the result is never null.
     */
    val tilSearch: View get() = searchInput.parent?.parent as? com.google.android.material.textfield.TextInputLayout ?: searchInput

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivityLogBinding {
            // Passing false lets the parent supply layout params without attaching, so adding
            // stays under the caller's flag.
            val view = inflater.inflate(R.layout.activity_log_selection, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): ActivityLogBinding {
            // Throws with the missing view's resource name, so a layout lacking a required child
            // fails at bind time, not on first use.
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            // The root cast requires the layout's top view to be a ConstraintLayout, and the apply
            // button is looked up by the id selectionApplyButton.
            return ActivityLogBinding(
                view as ConstraintLayout,
                find(R.id.title),
                find(R.id.searchInput),
                find(R.id.list),
                find(R.id.clearAllBtn),
                find(R.id.selectionApplyButton),
            )
        }
    }
}
