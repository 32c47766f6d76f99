package editor

import android.app.Activity
import android.content.Intent
import app.imageeditor.ImageEdit
import com.branelor.imageeditor.ImageEditorActivity

/**
 * Reactions of the image editor to its view model, chosen by kind: 0 the changes were discarded
 * (close without a result), 2 the selected image's alt description changed (recheck the save
 * button), 4 the images were saved (hand them back under "images" and close).
 */
class ActivityStateHandler(private val activity: ImageEditorActivity, val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                if (value == true) {
                    activity.setResult(Activity.RESULT_CANCELED)
                    activity.finish()
                }
            }
            2 -> activity.updateSaveButtonState()
            4 -> {
                @Suppress("UNCHECKED_CAST")
                val images = value as ArrayList<ImageEdit>
                val result = Intent().putParcelableArrayListExtra("images", images)
                activity.setResult(Activity.RESULT_OK, result)
                activity.finish()
            }
            else -> throw IllegalArgumentException("Unknown image editor state kind $kind")
        }
    }
}
