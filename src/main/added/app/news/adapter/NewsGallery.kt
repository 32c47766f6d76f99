package app.news.adapter

import com.branelor.media.news.ui.NewsDetailsDialogFragment

/** The article's pictures, as the gallery takes them. */
val NewsDetailsDialogFragment.imagesToGallery: Array<String>
    get() = galleryImages

/** Opens the gallery at [position] of [images]. */
fun GalleryDirections(position: Int, images: Array<String>) = ActionToGallery(images, position)
