package app.bindings

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.viewbinding.ViewBinding
import com.branelor.core.ui.customviews.RequiredFieldTextInputEditText
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputLayout

/**
 * A behaviour note card: title and subtitle, the expand icon, the teacher's note, and the reply
 * part (message field with its counter, send and cancel buttons) shown while the note is expanded.
 */
class EventItemBinding(
    private val rootView: CardView,
    val btnCancelMessage: MaterialButton,
    val btnSendMessage: MaterialButton,
    val clTeachersNoteWrapper: ConstraintLayout,
    val etMessageText: RequiredFieldTextInputEditText,
    val ivExpandCollapse: AppCompatImageView,
    val noteMessageSeparator: View,
    val replyGroup: Group,
    val tilMessageWrapper: TextInputLayout,
    val tvCharactersCount: AppCompatTextView,
    val tvSendMessage: AppCompatTextView,
    val tvTitle: AppCompatTextView,
    val tvSubtitle: AppCompatTextView,
) : ViewBinding {

    override fun getRoot(): CardView = rootView

    /** The reply's send button and text field, as the reply's watcher names them. */
    val submitButton: MaterialButton get() = btnSendMessage
    val editText: RequiredFieldTextInputEditText get() = etMessageText
}
