package gallery

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/** Requests to open a gallery's images, handed to whoever collects [events]. */
class GalleryEvents<T> {
    private val flow = MutableSharedFlow<T>(extraBufferCapacity = 1)
    val events: SharedFlow<T> = flow

    fun dispatch(event: T) {
        flow.tryEmit(event)
    }
}

/** Open the gallery on [images] at [position]. */
class OpenGalleryEvent(val position: Int, val images: Array<String>)

/** A gallery of images whose taps ask for the gallery to open (ClassworkFragmentCallbacks kind 7). */
class GalleryAdapter {
    val sharingStarted = GalleryEvents<OpenGalleryEvent>()
}
