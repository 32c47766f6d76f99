/*
 * Binds the image editor layout's views into one object. inflate builds the view tree and then
 * passes it to bind. bind looks up each required child by id, so a layout without one of them
 * fails at once, not on first use.
 */
package app.layouts

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.branelor.app.R
import com.canhub.cropper.CropImageView
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

/** Image editor: toolbar, crop view, alt text field, thumbnails and the done and cancel buttons. */
class LayoutBinder(
    private val rootView: ConstraintLayout,
    @JvmField val toolbar: MaterialToolbar,
    @JvmField val cropImageView: CropImageView,
    @JvmField val tvImageDesc: TextView,
    @JvmField val tilAltText: TextInputLayout,
    @JvmField val textInput: TextInputEditText,
    @JvmField val recyclerView: RecyclerView,
    @JvmField val btnDoneImages: MaterialButton,
    @JvmField val btnDoneCrop: MaterialButton,
    @JvmField val btnCancelCrop: MaterialButton
) : ViewBinding {

    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): LayoutBinder {
            // Inflates with attach set to false and adds the view by hand, so the parent only
            // supplies layout params. With a null parent, nothing is attached even when
            // attachToParent is true.
            val view = inflater.inflate(R.layout.layout_binder_image_editor, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): LayoutBinder {
            // Searches the root's descendants for the id. A missing view throws a
            // NullPointerException that names the resource entry of that id. The type T is
            // inferred from the constructor parameter it fills.
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            // The layout's root must be a ConstraintLayout for this cast to hold. The find calls
            // must follow the order of the constructor parameters.
            return LayoutBinder(
                view as ConstraintLayout,
                find(R.id.toolbar),
                find(R.id.cropImageView),
                find(R.id.tvImageDesc),
                find(R.id.tilAltText),
                find(R.id.textInput),
                find(R.id.recyclerView),
                find(R.id.btnDoneImages),
                find(R.id.btnDoneCrop),
                find(R.id.btnCancelCrop)
            )
        }
    }
}
