package linkbindings

import androidx.constraintlayout.widget.ConstraintLayout
import com.branelor.core.ui.customviews.RequiredFieldTextInputEditText
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputLayout

/**
 * Views of the two link sheets: the address field and the submit button. [kind] 0 is the Google
 * Drive sheet, 1 the web link sheet.
 */
class LinkDialogBinding(
    val root: ConstraintLayout,
    val submitBtn: MaterialButton,
    val urlEditText: RequiredFieldTextInputEditText,
    val kind: Int,
) {
    val submitButton: MaterialButton get() = submitBtn
    val linkInput: RequiredFieldTextInputEditText get() = urlEditText

    /** The address field's layout: [UrlLayout.error] shows or clears its error. */
    val urlLayout: UrlLayout get() = UrlLayout(generateSequence(urlEditText.parent) { it.parent }.first { it is TextInputLayout } as TextInputLayout)
}

class UrlLayout(private val layout: TextInputLayout) {
    var error: Boolean
        get() = layout.isErrorEnabled
        set(value) {
            layout.isErrorEnabled = value
        }
}
