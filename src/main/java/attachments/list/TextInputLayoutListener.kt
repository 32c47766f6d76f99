package attachments.list

import app.questionnaire.ui.SelectionTextWatcher
import com.google.android.material.textfield.TextInputLayout
import textinput.OnTextInputLayoutListener
import widgets.ApptegySwitchBinding

class TextInputLayoutListener(val owner: ApptegySwitchBinding) : OnTextInputLayoutListener {

    override fun onTextInputLayout(textInputLayout: TextInputLayout) {
        val editText = textInputLayout.editText
        // Without an edit text nothing is attached, and the owner's state is not updated.
        if (editText != null) {
            editText.addTextChangedListener(SelectionTextWatcher(5, textInputLayout, owner))
            owner.updateState()
        }
    }

}
