package app.gallery

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.jsibbold.zoomage.ZoomageView

/** Views of one gallery page: the page and its zoomable image. */
class GalleryPageBinding(val measureView: View, val photoView: ZoomageView) {
    /** The page's root view (the zoomable image itself when a page is only that image). */
    val root: View
        get() = measureView
}

/** One page of the gallery pager. */
class GalleryPageHolder(var binding: GalleryPageBinding) : RecyclerView.ViewHolder(binding.measureView) {
    /** A page that is only a zoomable image. */
    constructor(view: ZoomageView) : this(GalleryPageBinding(view, view))
}
