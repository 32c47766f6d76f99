package app.imageeditor

import android.content.Context
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import layouts.ImageEditorBinding
import app.math.offsetBy
import app.util.nullSafety
import com.branelor.imageeditor.ImageEditorActivity

/**
 * Handles the "next" action from textInput by hiding the keyboard and selecting the following
 * image.
 */
internal class ImeActionListener(
    /**
     * A reference to the binding instance of the layout.
     * This binding can be used to access the UI elements and perform operations on them programmatically.
     */
    private val binding: ImageEditorBinding,
    /**
     * A reference to the current instance of the [ImageEditorActivity], used to access the views
     * and data related to the current instance of the image editor.
     */
    private val activity: ImageEditorActivity
) : TextView.OnEditorActionListener {
    /**
     * Called when an action is being performed. On "next", hides the keyboard and selects the next image.
     */
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Only IME_ACTION_NEXT returns true, which marks it as consumed. Every other action
        // returns false so the default handling still runs.
        return when (actionId) {
            EditorInfo.IME_ACTION_NEXT -> {
                binding.inputAltDescription.clearFocus()
                val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(
                    binding.inputAltDescription.windowToken, 0
                )
                // If no image is selected or it has no position, nextPosition is null and the
                // selection stays.
                val selectedImagePosition = activity.viewModel.selectedImage.value?.position
                val nextPosition = selectedImagePosition?.offsetBy(1)
                // The bound check keeps the index inside imageList, so at the last image nothing
                // new is selected.
                if (nextPosition != null && nextPosition < activity.viewModel.imageList.value?.size.nullSafety()) {
                    activity.viewModel.selectImage(
                        activity.viewModel.imageList.value?.get(
                            nextPosition
                        )
                    )
                }
                true
            }
            else -> {
                false
            }
        }
    }
}
