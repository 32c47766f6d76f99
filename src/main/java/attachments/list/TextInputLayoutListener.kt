/*
 * Waits for an EditText to be attached to a TextInputLayout. It then adds a SelectionTextWatcher
 * tied to that layout and the owner, and refreshes the owner once at once.
 */
package attachments.list

import app.questionnaire.ui.SelectionTextWatcher
import com.google.android.material.textfield.TextInputLayout
import com.google.android.material.textfield.TextInputLayout.OnEditTextAttachedListener as OnTextInputLayoutListener
import widgets.ApptegySwitchBinding

class TextInputLayoutListener(val owner: ApptegySwitchBinding) : OnTextInputLayoutListener {

    override fun onEditTextAttached(textInputLayout: TextInputLayout) {
        val editText = textInputLayout.editText
        if (editText != null) {
            editText.addTextChangedListener(SelectionTextWatcher(5, textInputLayout, owner))
            // Runs without any text change, so the owner's state is updated as soon as the field
            // is attached.
            owner.updateState()
        }
    }

}
