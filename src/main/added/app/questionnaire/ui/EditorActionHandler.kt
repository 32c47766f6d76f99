package app.questionnaire.ui

import android.view.KeyEvent
import android.widget.TextView
import app.chat.databinding.ChatItemBinding
import classinfo.ClassInfoBinding
import questionnaire.ui.PhoneViewHolder

/**
 * Stands in for the first-commit EditorActionHandler (its kinds 0 to 3 are rows of the forms V2
 * list and a search field): kind 4, a room form's phone field, and the other kinds' text answer
 * field. Done or a released back key clears the field's focus and consumes the action.
 */
class EditorActionHandler(val kind: Int, val target: Any) : TextView.OnEditorActionListener {
    override fun onEditorAction(textView: TextView, actionId: Int, event: KeyEvent?): Boolean {
        val done = actionId == 6 || (event != null && event.keyCode == 4 && event.action == 1)
        if (!done) return false
        val field = if (kind == 4) ((target as PhoneViewHolder).binding as ClassInfoBinding).first
        else (target as ChatItemBinding).messageInput
        field?.clearFocus()
        return true
    }
}
