package photoinput

import app.imageeditor.ImageSourceOption

/** Told which source the user chose in the photo source sheet: the camera or the gallery. */
fun interface PhotoInputListener {
    fun onPhotoSourceSelected(option: ImageSourceOption)
}
