/*
 * Dispatches editor actions from one function object. The integer kind picks both the action and
 * the type the argument is cast to, and the cast is unchecked, so a mismatched argument throws
 * ClassCastException. Kind 0 loads an image. Kind 1 opens the photo-source sheet and gives it a
 * kind-3 handler, so the chosen source comes back here. Kind 2 either reloads the first image or
 * returns the image list and finishes. Kind 3 launches the camera or the image picker.
 */
package app.imageeditor

import android.app.Activity
import android.content.Intent
import com.branelor.imageeditor.ChooseInputPhotoBottomSheetDialog
import com.branelor.imageeditor.ImageEditorActivity
import media.MediaRequests
import photoinput.PhotoInputListener

class ImageEditorActionHandler(
    private val activity: ImageEditorActivity,
    private val kind: Int
) : (Any?) -> Unit {
    override fun invoke(arg: Any?) {
        when (kind) {
            0 -> {
                val image = arg as ImageEdit
                activity.loadImage(image)
            }
            1 -> {
                val position = arg as Int
                activity.supportFragmentManager.let { fm ->
                    ChooseInputPhotoBottomSheetDialog().apply {
                        callback = PhotoInputListener(ImageEditorActionHandler(this@ImageEditorActionHandler.activity, 3))
                        show(fm, ChooseInputPhotoBottomSheetDialog::class.simpleName)
                    }
                }
            }
            2 -> {
                val cropping = arg as Boolean
                if (cropping) {
                    activity.updateSaveButtonState()
                    // The safe cast gives null for a value that is not an ArrayList, and
                    // firstOrNull gives null for an empty list, so loadImage can receive null.
                    val list = activity.viewModel.images.value as? ArrayList<ImageEdit>
                    activity.loadImage(list?.firstOrNull())
                } else {
                    Intent().apply {
                        // The images go back as parcelables (ImageEdit is Parcelable); callers
                        // read the images back from the "images" extra.
                        putParcelableArrayListExtra("images", activity.viewModel.images.value?.let(::ArrayList))
                        activity.setResult(Activity.RESULT_OK, this)
                    }
                    activity.finish()
                }
            }
            3 -> {
                val source = arg as ImageSourceOption
                // Dispatch is by ordinal, so reordering ImageSourceOption's constants changes
                // which launcher runs. A null capture intent launches nothing, and an ordinal
                // above 1 throws.
                when (source.ordinal) {
                    0 -> {
                        activity.createCaptureIntent(camera = true)?.let { intent ->
                            activity.cameraLauncher.launch(intent)
                        }
                    }
                    1 -> {
                        activity.imagePicker.launch(MediaRequests.imagesOnly())
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
            }
            else -> {
                val openCamera = arg as Boolean
                if (openCamera) {
                    return
                }
                activity.createCaptureIntent(activity.openCamera)?.let { intent ->
                    activity.cameraLauncher.launch(intent)
                }
            }
        }
    }
}
