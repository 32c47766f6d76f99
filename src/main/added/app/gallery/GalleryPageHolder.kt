package app.gallery

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.jsibbold.zoomage.ZoomageView

/** Views of one gallery page (layout item_gallery_page): the page and its zoomable image. */
class GalleryPageBinding(val measureView: View, val photoView: ZoomageView) {
    /** The page's root view (the zoomable image itself when a page is only that image). */
    val root: View
        get() = measureView

    companion object {
        fun inflate(parent: ViewGroup): GalleryPageBinding {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_gallery_page, parent, false) as FrameLayout
            return GalleryPageBinding(view, view.findViewById(R.id.galleryPhoto))
        }
    }
}

/** One page of the gallery pager. */
class GalleryPageHolder(var binding: GalleryPageBinding) : RecyclerView.ViewHolder(binding.measureView) {
    /** A page that is only a zoomable image. */
    constructor(view: ZoomageView) : this(GalleryPageBinding(view, view))
}
