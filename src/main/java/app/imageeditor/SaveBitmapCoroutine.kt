package app.imageeditor

import analytics.tasks.AppUtils
import android.graphics.Bitmap
import com.canhub.cropper.CropImageView
import com.branelor.imageeditor.ImageEditorActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.io.ByteArrayOutputStream
import java.io.FileOutputStream

/**
 * A custom routineLaunch used by [ImageEditorActivity] to save the modified image to the
 * device's storage and update the image editor UI.
 *
 * This routineLaunch first creates a new image file, using the current time in milliseconds
 * as the file name. It then retrieves the modified image from [bitmap] and saves it to the new
 * image file. Finally, it launches on the main dispatcher and updates the image editor UI to
 * reflect the newly modified image by calling the [reloadPhotoCoroutine] routineLaunch.
 *
 * @param scope The coroutine scope the reload is launched in.
 * @param activity The activity that hosts the image editor, represented as an [ImageEditorActivity]
 * object.
 * @param bitmap The modified image, represented as a [SectionSyncCoroutine] object.
 */
internal fun saveBitmapCoroutine(
    scope: CoroutineScope,
    activity: ImageEditorActivity,
    bitmap: CropImageView.CropResult
) {
    // The millisecond timestamp in the name means saves made in different milliseconds never share
    // a file.
    val currentTime = System.currentTimeMillis()
    activity.viewModel.imageFile = AppUtils.getPicturesFile(activity.applicationContext, "photo$currentTime.jpg")
    val stream = ByteArrayOutputStream()
    // This writes JPEG at quality 85. If image is null, nothing is compressed and an empty file is
    // written.
    bitmap.bitmap?.compress(Bitmap.CompressFormat.JPEG, 85, stream)
    val byteArray: ByteArray = stream.toByteArray()
    // The write runs on the caller's thread. If it throws, the stream is closed and no reload
    // is launched.
    val fileOutPutStream = FileOutputStream(activity.viewModel.currentFile())
    try {
        fileOutPutStream.write(byteArray)
        fileOutPutStream.flush()
    } finally {
        fileOutPutStream.close()
    }
    // Only the reload is moved to the main dispatcher.
    scope.launch(activity.cropImageUri!!.main) {
        reloadPhotoCoroutine(activity)
    }
}
