package watchers

import android.text.Editable
import android.text.TextWatcher
import com.branelor.imageeditor.ImageEditorActivity

/**
 * Text watcher chosen by kind. Kind 12 (image editor): the text typed in the alt description field
 * becomes the description of the selected image.
 */
class AltTextWatcher(val kind: Int, private val target: Any) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(s: Editable?) {
        when (kind) {
            12 -> {
                val activity = target as ImageEditorActivity
                activity.viewModel.setAltDescription(s?.toString().orEmpty())
            }
            else -> throw IllegalArgumentException("Unknown text watcher kind $kind")
        }
    }
}
