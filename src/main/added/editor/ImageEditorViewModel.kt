package editor

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.imageeditor.ImageEdit
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject

/**
 * State of the image editor: the images being edited (app.imageeditor.ImageEdit), which one is
 * selected, the working file (a camera capture, a copied pick, a saved crop), whether the crop
 * window is shown, and the one-off events the screen reacts to (discarded, an edited image ready,
 * errors, the thumbnails' add cell tapped).
 */
@HiltViewModel
class ImageEditorViewModel @Inject constructor() : ViewModel() {

    /** The images, in order; a new ArrayList is posted on every change. */
    val images = MutableLiveData<List<ImageEdit>>()

    /** The same images, under the name the activity observes. */
    val list: LiveData<List<ImageEdit>> get() = images

    /** The same images, under the name the result listener and the keyboard action read. */
    val imageList: LiveData<List<ImageEdit>> get() = images

    /** The images with the descriptions typed so far (edited in place). */
    val editedImages: LiveData<List<ImageEdit>> get() = images

    /** The image shown in the crop view and described in the alt text field. */
    val selectedImage = MutableLiveData<ImageEdit?>()

    /** The crop window is shown (crop mode): the done and cancel crop buttons replace the others. */
    val cropMode = MutableLiveData<Boolean>()

    /** Position of the image added last by the camera or the gallery. */
    val newImagePosition = MutableLiveData<Int?>()

    /** Position of the selected image. */
    val currentPosition = MutableLiveData<Int>()

    /** The thumbnails' add cell was tapped (its position): the photo source sheet opens. */
    val selection = Selection()

    /** Several images may be picked at once (from the "isMultipleLoad" extra). */
    val isMultipleLoad = AtomicBoolean(false)

    /** The images were handed in for editing rather than freshly picked (the "isEditing" extra). */
    val isEditing = AtomicBoolean(false)

    /** The images to hand back when the user saves. */
    val saveImageResults = MutableLiveData<ArrayList<ImageEdit>>()

    /** An image could not be loaded into the crop view. */
    val expectionError = MutableLiveData<Exception>()

    /** The user discarded the changes: the editor closes. */
    val finishActivity = MutableLiveData<Boolean>()

    /** The selected image was turned or cropped and written to a file: show it again. */
    val rotatedImageReady = MutableLiveData<ImageEdit>()

    /** A failure to show the user. */
    val throwableError = MutableLiveData<Throwable>()

    /** The alt description of the selected image changed. */
    val isSelectedImageAltChanged = MutableLiveData<Boolean>()

    /** The selected image was removed; true when no image is left. */
    val imagesDeleted = MutableLiveData<Boolean>()

    /** The image to reload into the crop view once a permission is granted. */
    var cropImageUri: Uri? = null

    /** The working file: the last camera capture, copied pick or saved crop. */
    var imageFile: File? = null

    /** The edits undone by "discard all changes": each image as it was handed in or added. */
    private val originals = HashMap<Int, ImageEdit>()

    fun images(): List<ImageEdit> = images.value.orEmpty()

    /** Index of the selected image in [images]. */
    val selectedPosition: Int get() = currentPosition.value ?: 0

    fun selectedImage(): ImageEdit? = images().getOrNull(selectedPosition)

    fun setImages(newImages: List<ImageEdit>) {
        val copy = ArrayList(newImages)
        copy.forEachIndexed { index, image ->
            image.position = index
            originals[index] = image.copy()
        }
        images.value = copy
        if (copy.isNotEmpty()) selectImage(copy[0])
    }

    /** Marks [image] selected (the others not), shows it and posts the list again. */
    fun selectImage(image: ImageEdit?) {
        if (image == null) return
        val current = ArrayList(images())
        val index = current.indexOfFirst { it === image }.takeIf { it >= 0 } ?: current.indexOf(image)
        if (index < 0) return
        // Selecting the selected image again changes nothing and posts nothing, so an observer of
        // the list may select freely without starting another round.
        if (index == currentPosition.value && selectedImage.value === image && image.selected) return
        current.forEachIndexed { i, item -> item.selected = i == index; item.position = i }
        originals.getOrPut(index) { image.copy() }
        currentPosition.value = index
        selectedImage.value = image
        images.value = current
    }

    /** Selects the image at [position]. */
    fun selectImage(position: Int) {
        selectImage(images().getOrNull(position))
    }

    /** The crop view's output of a turn or crop ([uri]) is now the selected image. */
    fun updateCroppedImage(uri: Uri) {
        val image = selectedImage() ?: return
        image.uri = uri
        image.imageWebUrl = ""
        uriPath(uri)?.let { image.imageFile = it }
        rotatedImageReady.value = image
        images.value = ArrayList(images())
    }

    /** The working file was rewritten (a saved crop of an uploaded image): it is the selected image now. */
    fun updateImageUri(uri: Uri) {
        val image = selectedImage() ?: return
        image.uri = uri
        image.imageWebUrl = ""
        image.imageFile = imageFile
        rotatedImageReady.value = image
        images.value = ArrayList(images())
    }

    /** Undoes every turn and crop of the image at [position]. */
    fun discardChanges(position: Int) {
        val original = originals[position] ?: return
        val image = images().getOrNull(position) ?: return
        image.uri = original.uri
        image.imageWebUrl = original.imageWebUrl
        image.imageFile = original.imageFile
        rotatedImageReady.value = image
        images.value = ArrayList(images())
    }

    fun setAltDescription(text: String) {
        val image = selectedImage() ?: return
        if (image.imageDescription == text) return
        image.imageDescription = text
        isSelectedImageAltChanged.value = true
    }

    fun deleteSelectedImage() {
        val updated = ArrayList(images())
        val position = selectedPosition
        if (position !in updated.indices) return
        updated.removeAt(position)
        originals.remove(position)
        for (i in position until updated.size) originals.remove(i + 1)?.let { originals[i] = it }
        imagesDeleted.value = updated.isEmpty()
        images.value = updated
        selectImage(updated.getOrNull(position.coerceAtMost(updated.size - 1)))
    }

    /** The camera writes its photo to [file]; it becomes the working file. */
    fun setPhoto(file: File) {
        imageFile = file
    }

    /** The working file (the last camera capture, copied pick or saved crop). */
    fun photoFile(): File = imageFile ?: throw IllegalStateException("No photo file was set")

    fun currentFile(): File = photoFile()

    /** Hands the images back. */
    fun saveImages() {
        saveImageResults.value = ArrayList(images())
    }

    /** Drops the changes; the editor closes. */
    fun discard() {
        finishActivity.value = true
    }

    private fun uriPath(uri: Uri): File? =
        if (uri.scheme == null || uri.scheme == "file") uri.path?.let(::File) else null

    /** The position of the thumbnails' add cell, each tap once. */
    class Selection {
        val position = MutableLiveData<Int>()

        fun select(index: Int) {
            position.value = index
        }
    }
}
