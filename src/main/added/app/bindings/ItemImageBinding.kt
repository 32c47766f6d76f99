package app.bindings

import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/**
 * A thumbnail of the image editor (layout item_image): the image and the marker shown while it has
 * no description. [kind] is the layout's number among the bindings the code builds this way (25).
 */
class ItemImageBinding(
    @JvmField val kind: Int,
    private val rootView: ConstraintLayout,
    @JvmField val container: ConstraintLayout,
    @JvmField val imageIcon: ImageView,
    @JvmField val imageThumbnail: ImageView,
) : ViewBinding {
    override fun getRoot(): View = rootView
}
