package linkbindings

import androidx.constraintlayout.widget.ConstraintLayout
import com.branelor.core.ui.customviews.RequiredFieldTextInputEditText
import com.google.android.material.button.MaterialButton

/**
 * Views of the two link sheets: the address field and the submit button. [kind] 0 is the Google
 * Drive sheet, 1 the web link sheet.
 */
class LinkDialogBinding(
    val root: ConstraintLayout,
    val submitBtn: MaterialButton,
    val urlEditText: RequiredFieldTextInputEditText,
    val kind: Int,
)
