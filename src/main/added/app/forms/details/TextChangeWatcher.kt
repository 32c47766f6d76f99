package app.forms.details

import android.text.Editable
import android.text.TextWatcher
import app.behavior.notes.NoteViewHolder

/**
 * Stands in for the first-commit kind-merged watcher of this name
 * (src/main/java/app/forms/details/TextChangeWatcher.kt), whose other kinds act on a dozen screens of
 * other areas. Only kind 2 is here: a behaviour note's reply can be sent with 5 to 5000 characters.
 * It goes when that class comes in.
 */
class TextChangeWatcher(val kind: Int, val target: Any) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(editable: Editable?) {
        val binding = (target as NoteViewHolder).binding
        binding.submitButton.isEnabled = binding.editText.length() in 5..5000
    }
}
