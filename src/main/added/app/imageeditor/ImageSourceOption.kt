package app.imageeditor

/**
 * Where a new image comes from, as chosen in the photo source sheet. ImageEditorActionHandler
 * branches on the ordinal: 0 the camera, 1 the gallery.
 */
enum class ImageSourceOption {
    CAMERA,
    GALLERY,
}
