/*
 * Inflates or binds the image editor layout and wraps its views. bind looks up each required child
 * by id and fails at once when one is missing. The crop mode's done and cancel buttons are not
 * held as fields but looked up again on every read.
 */
package layouts

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.branelor.imageeditor.R
import com.canhub.cropper.CropImageView
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import views.ViewFinder

/**
 * Image editor screen (layout/activity_image_editor.xml): the crop view, the rotate, add and save
 * buttons, the thumbnails, the alt description field with its label, and the toolbar. [kind] tells
 * which layout the views came from (12: the image editor).
 */
class ImageEditorBinding(
    @JvmField val coordinatorContainerView: CoordinatorLayout,
    @JvmField val addImages: MaterialButton,
    @JvmField val rotateRight: MaterialButton,
    @JvmField val saveImageButton: MaterialButton,
    @JvmField val cropImageView: CropImageView,
    @JvmField val recyclerView: RecyclerView,
    @JvmField val inputAltDescription: TextInputEditText,
    @JvmField val editTextLayout: TextInputLayout,
    @JvmField val toolbar: MaterialToolbar,
    @JvmField val addDescription: TextView,
    @JvmField val kind: Int
) : ViewBinding {

    override fun getRoot(): CoordinatorLayout = coordinatorContainerView

    /** Ends crop mode keeping the crop window (shown only while cropping). */
    val btnDoneCrop: MaterialButton
        get() = coordinatorContainerView.findViewById(R.id.btnDoneCrop)

    /** Ends crop mode without cropping (shown only while cropping). */
    val btnCancelCrop: MaterialButton
        get() = coordinatorContainerView.findViewById(R.id.btnCancelCrop)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ImageEditorBinding {
            // The layout is inflated with attach set to false so the parent only supplies its
            // layout params; the view is then added by hand. The inflated view stays the returned
            // root even when attachToParent is true, and a null parent makes attachToParent do
            // nothing.
            val view = inflater.inflate(R.layout.activity_image_editor, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): ImageEditorBinding {
            // A null result throws NullPointerException naming the id's resource name. The cast to
            // T is unchecked, so a view of another class fails with ClassCastException only where
            // the constructor receives it.
            fun <T : View> find(id: Int): T {
                @Suppress("UNCHECKED_CAST")
                return ViewFinder.findView(id, view) as T?
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            }
            // Arguments follow the constructor's order, and the root cast fails unless the
            // layout's top view is a CoordinatorLayout.
            return ImageEditorBinding(
                view as CoordinatorLayout,
                find(R.id.btnAddImages),
                find(R.id.btnRotateRight),
                find(R.id.btnSaveImage),
                find(R.id.cropImageView),
                find(R.id.rvImages),
                find(R.id.textInputAltDescription),
                find(R.id.textInputLayoutAltDescription),
                find(R.id.toolbar),
                find(R.id.tvAddDescription),
                12
            )
        }
    }
}
