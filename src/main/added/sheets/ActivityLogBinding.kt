/*
 * Binds the document options sheet's views from a root the caller has already inflated. bind finds
 * each required child by id and stores it in a typed field, so the sheet code reads the views
 * directly. The class shares its name with the selection sheet binding in another package, so the
 * imports decide which one a caller gets.
 */
package sheets

import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.branelor.app.R
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView

/** Document options sheet: file icon, name and size, and the action buttons. */
class ActivityLogBinding(
    private val rootView: ConstraintLayout,
    @JvmField val acceptedTasksList: MaterialButton,
    @JvmField val infoButton: MaterialButton,
    @JvmField val previewButton: MaterialButton,
    @JvmField val ivFileIcon: ImageView,
    @JvmField val renameButton: MaterialButton,
    @JvmField val materialTextViewLazyColumnItemHeadline: MaterialTextView,
    @JvmField val materialTextViewLazyColumnItemInfo: MaterialTextView,
    @JvmField val viewHistoryButton: MaterialButton
) : ViewBinding {

    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun bind(view: View): ActivityLogBinding {
            // A missing id throws with its resource name right away, instead of leaving a null
            // field for later.
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            // The arguments are positional and must follow the constructor's order. Swapping two
            // MaterialButton ids would still compile but would wire the wrong buttons.
            return ActivityLogBinding(
                view as ConstraintLayout,
                find(R.id.acceptedTasksList),
                find(R.id.infoButton),
                find(R.id.previewButton),
                find(R.id.ivFileIcon),
                find(R.id.renameButton),
                find(R.id.materialTextViewLazyColumnItemHeadline),
                find(R.id.materialTextViewLazyColumnItemInfo),
                find(R.id.viewHistoryButton)
            )
        }
    }
}
