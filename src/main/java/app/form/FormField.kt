/*
 * Wraps a form view with a field name and reads its current value as a string: typed text, a
 * label's text once it has changed, or the checked radio button's label.
 */
package app.form

import android.view.View
import android.widget.RadioGroup
import android.widget.TextView
import com.google.android.material.radiobutton.MaterialRadioButton
import com.google.android.material.textfield.TextInputEditText

class FormField(
    val view: View,
    val fieldName: String,
) {
    var initialText: String? = null

    init {
        if (view is TextView) {
            initialText = view.text.toString()
        }
    }

    fun readValue(): String {
        // TextInputEditText must be matched before TextView because it is one, so its text is
        // always returned. Other TextViews read "" until their text differs from initialText, e.g.
        // still "Select" gives "".
        return when (view) {
            is TextInputEditText -> view.text.toString()
            is TextView -> if (view.text.toString() != initialText) view.text.toString() else ""
            is RadioGroup -> {
                val checked = view.findViewById<MaterialRadioButton>(view.checkedRadioButtonId)
                checked?.text?.toString() ?: ""
            }
            else -> ""
        }
    }
}
