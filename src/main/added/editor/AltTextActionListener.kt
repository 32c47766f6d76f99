package editor

import android.content.Context
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import com.branelor.imageeditor.ImageEditorActivity
import layouts.ImageEditorBinding

/**
 * The keyboard's next or done key in the alt description field: hides the keyboard and moves on
 * to the next image, if there is one.
 */
class AltTextActionListener(
    private val binding: ImageEditorBinding,
    private val activity: ImageEditorActivity
) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId != EditorInfo.IME_ACTION_NEXT && actionId != EditorInfo.IME_ACTION_DONE) return false
        binding.inputAltDescription.clearFocus()
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(binding.inputAltDescription.windowToken, 0)
        val next = activity.viewModel.selectedPosition + 1
        if (next < activity.viewModel.images().size) {
            EditorEdits.commit(activity, binding)
            activity.viewModel.selectImage(next)
        }
        return true
    }
}
