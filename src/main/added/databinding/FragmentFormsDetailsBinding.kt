/*
 * Inflates and binds the form detail layout: the toolbar, the description card, the lock, approve
 * and submitter buttons, the details list and the progress bar. inflate always builds through
 * bind, and bind requires every child view, so a binding exists only when the layout has them all.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.branelor.app.R
import com.branelor.core.ui.customviews.ExpandableTextView
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView

/** A room form's detail screen (layout fragment_forms_details). */
class FragmentFormsDetailsBinding(
    private val rootView: ConstraintLayout,
    val toolbar: MaterialToolbar,
    val card: MaterialCardView,
    val formsDescription: ExpandableTextView,
    val lock: MaterialButton,
    val approveBtn: MaterialButton,
    val recyclerFormsDetails: RecyclerView,
    val btnSubmitter: MaterialButton,
    val progressBar: ProgressBar,
) : ViewBinding {

    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentFormsDetailsBinding {
            // Inflated with attachToRoot false. The root is added to parent afterwards only when
            // attachToParent is true and parent is not null.
            val view = inflater.inflate(R.layout.fragment_forms_details, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        /**
         * Throws ClassCastException if the root is not a ConstraintLayout, and
         * NullPointerException naming the first missing id.
         */
        @JvmStatic
        fun bind(view: View): FragmentFormsDetailsBinding = FragmentFormsDetailsBinding(
            view as ConstraintLayout,
            view.child(R.id.toolbar),
            view.child(R.id.card),
            view.child(R.id.formsDescription),
            view.child(R.id.lock),
            view.child(R.id.approveBtn),
            view.child(R.id.recyclerFormsDetails),
            view.child(R.id.btnSubmitter),
            view.child(R.id.progressBar),
        )

        /**
         * Private extension used by bind. Its return type is inferred from each constructor slot,
         * and the search covers only the receiver's descendants, never the receiver itself.
         */
        private fun <T : View> View.child(id: Int): T =
            ViewBindings.findChildViewById(this, id)
                ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))
    }
}
