package editor

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject

/**
 * State of the image editor: the images being edited, which one is selected, the file a camera
 * capture goes to, and the one-off events the screen reacts to (saved, discarded, an edited image
 * ready, errors).
 */
@HiltViewModel
class ImageEditorViewModel @Inject constructor() : ViewModel() {

    private val images = MutableLiveData<List<EditorImage>>()

    /** The images, in order; a new list instance is posted on every change. */
    val list: LiveData<List<EditorImage>> = images

    /** Several images may be picked at once (from the "isMultipleLoad" extra). */
    val isMultipleLoad = AtomicBoolean(false)

    /** The images were handed in for editing rather than freshly picked (the "isEditing" extra). */
    val isEditing = AtomicBoolean(false)

    /** The images to hand back when the user saves. */
    val saveImageResults = MutableLiveData<ArrayList<EditorImage>>()

    /** An image could not be loaded into the crop view. */
    val expectionError = MutableLiveData<Exception>()

    /** The user discarded the changes: the editor closes. */
    val finishActivity = MutableLiveData<Boolean>()

    /** The selected image was turned or cropped and written to a new file: show it again. */
    val rotatedImageReady = MutableLiveData<EditorImage>()

    /** A failure to show the user. */
    val throwableError = MutableLiveData<Throwable>()

    /** The alt description of the selected image changed. */
    val isSelectedImageAltChanged = MutableLiveData<Boolean>()

    /** The selected image was removed; true when no image is left. */
    val imagesDeleted = MutableLiveData<Boolean>()

    /** The image to reload into the crop view once a permission is granted. */
    var cropImageUri: Uri? = null

    /** Index of the selected image in [list]. */
    var selectedPosition: Int = 0
        private set

    /** Which image the crop view shows now (its [EditorImage.key]). */
    var shownKey: String? = null

    /** The camera or the photo picker was opened and has not answered yet. */
    var awaitingImage: Boolean = false

    private var photo: File? = null

    fun setImages(newImages: List<EditorImage>) {
        selectedPosition = 0
        images.value = ArrayList(newImages)
    }

    fun images(): List<EditorImage> = images.value.orEmpty()

    fun selectedImage(): EditorImage? = images().getOrNull(selectedPosition)

    fun selectImage(position: Int) {
        if (position !in images().indices || position == selectedPosition) return
        selectedPosition = position
        images.value = ArrayList(images())
    }

    /** Appends [image] and selects it. */
    fun addImage(image: EditorImage) {
        awaitingImage = false
        val updated = ArrayList(images())
        updated.add(image)
        selectedPosition = updated.size - 1
        images.value = updated
    }

    /** The selected image now lives in the local file at [uri] (after a turn or a crop). */
    fun replaceSelectedImage(uri: Uri) {
        val image = selectedImage() ?: return
        image.uri = uri
        image.url = null
        rotatedImageReady.value = image
        images.value = ArrayList(images())
    }

    fun setAltDescription(text: String) {
        val image = selectedImage() ?: return
        if (image.altDescriptionId == text) return
        image.altDescriptionId = text
        isSelectedImageAltChanged.value = true
    }

    fun deleteSelectedImage() {
        val updated = ArrayList(images())
        if (selectedPosition !in updated.indices) return
        updated.removeAt(selectedPosition)
        selectedPosition = selectedPosition.coerceAtMost(updated.size - 1).coerceAtLeast(0)
        shownKey = null
        imagesDeleted.value = updated.isEmpty()
        images.value = updated
    }

    fun setPhoto(file: File) {
        photo = file
    }

    /** The file the last camera capture was written to. */
    fun photoFile(): File = photo ?: throw IllegalStateException("No photo file was set")

    /** Hands the images back. */
    fun saveImages() {
        saveImageResults.value = ArrayList(images())
    }

    /** Drops the changes; the editor closes. */
    fun discard() {
        finishActivity.value = true
    }
}
