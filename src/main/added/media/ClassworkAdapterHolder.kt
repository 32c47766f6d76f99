package media

import gallery.GalleryEvents

/** Show [images] from [position] on. */
class ShowImagesEvent(val position: Int, val images: Array<String>)

/** A feed card's images, whose taps ask for them to be shown (ClassworkFragmentCallbacks kind 5). */
class ClassworkAdapterHolder {
    val sharingStarted = GalleryEvents<ShowImagesEvent>()
}
