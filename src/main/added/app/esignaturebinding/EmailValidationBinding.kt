/*
 * Holds typed references to the views of the email_validation layout so callers reach them without
 * repeated lookups. inflate creates the layout and passes it to bind, which finds each child by id
 * and builds the binding; any missing id stops binding with a NullPointerException that names the
 * resource.
 */
package app.esignaturebinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.branelor.app.R
import com.branelor.core.ui.customviews.OtpView
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText

/** E-signature email check: email field, then the code field, the status icon and the send or verify button. */
class EmailValidationBinding(
    private val rootView: ConstraintLayout,
    @JvmField val toolbar: ConstraintLayout,
    @JvmField val statusIcon: ImageView,
    @JvmField val emailLayout: ConstraintLayout,
    @JvmField val emailInput: TextInputEditText,
    @JvmField val codeLayout: ConstraintLayout,
    @JvmField val otpView: OtpView,
    @JvmField val actionButton: MaterialButton
) : ViewBinding {

    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): EmailValidationBinding {
            // The parent is passed for layout params only; the view is added on the next line, and
            // only when attachToParent is true. A null parent skips adding.
            val view = inflater.inflate(R.layout.email_validation, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): EmailValidationBinding {
            // Every field below uses this one lookup. If a view is absent, for example the layout
            // lacks otpView, binding stops instead of returning a partly filled binding.
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            // The root must be a ConstraintLayout, or this cast throws.
            return EmailValidationBinding(
                view as ConstraintLayout,
                find(R.id.toolbar),
                find(R.id.statusIcon),
                find(R.id.emailLayout),
                find(R.id.emailInput),
                find(R.id.codeLayout),
                find(R.id.otpView),
                find(R.id.actionButton)
            )
        }
    }
}
