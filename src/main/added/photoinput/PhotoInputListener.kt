package photoinput

/** Told which source the user chose in the photo source sheet: the camera, or else the gallery. */
fun interface PhotoInputListener {
    fun onPhotoSourceSelected(camera: Boolean)
}
