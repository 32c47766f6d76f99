/*
 * Inflates or binds the photo source sheet into a binding that exposes its two source cards.
 * inflate always inflates detached, adds the view to the parent itself, then passes it to bind,
 * which looks up each required view and fails on the first one missing.
 */
package photobinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.branelor.imageeditor.R
import com.google.android.material.card.MaterialCardView
import views.ViewFinder

/**
 * Photo source sheet (layout/choose_photo_source.xml): its title and the two source cards, take a
 * photo and choose an image. [kind] tells which layout the views came from (1: this sheet).
 */
class ChoosePhotoBinding(
    private val rootView: ConstraintLayout,
    @JvmField val takePhotoButton: MaterialCardView,
    @JvmField val chooseImageButton: MaterialCardView,
    @JvmField val kind: Int
) : ViewBinding {

    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ChoosePhotoBinding {
            // Inflating detached returns the sheet's own root rather than the parent, so bind can
            // cast it to ConstraintLayout.
            val view = inflater.inflate(R.layout.choose_photo_source, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): ChoosePhotoBinding {
            // A missing view throws with the id's resource name instead of giving null.
            fun <T : View> find(id: Int): T {
                @Suppress("UNCHECKED_CAST")
                return ViewFinder.findView(id, view) as T?
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            }
            // The title is only checked to be present; the binding does not keep it.
            find<TextView>(R.id.infoText)
            return ChoosePhotoBinding(view as ConstraintLayout, find(R.id.optionCamera), find(R.id.optionGallery), 1)
        }
    }
}
