package app.views

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/** The add cell of the image editor's thumbnails (layout item_image_add). [kind] is the layout's number (11). */
class ItemImageAddBinding(
    @JvmField val kind: Int,
    private val rootView: ConstraintLayout,
    @JvmField val container: ConstraintLayout,
) : ViewBinding {
    override fun getRoot(): View = rootView
}
