package databinding

import androidx.viewbinding.ViewBinding
import android.widget.ImageView
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.android.material.textview.MaterialTextView

/**
 * The question card (layout/view_have_question.xml): its title, the "have a question" line that
 * opens it, the close icon, and the question field with its send button. HaveQuestionView finds
 * the views itself and passes them in.
 */
class ViewHaveQuestionBinding(
    private val rootView: MaterialCardView,
    @JvmField val bSendQuestion: MaterialButton,
    @JvmField val etQuestionText: TextInputEditText,
    @JvmField val icClose: ImageView,
    @JvmField val tilQuestion: TextInputLayout,
    @JvmField val titleText: MaterialTextView,
    @JvmField val cardQuestion: MaterialTextView
) : ViewBinding {

    override fun getRoot(): MaterialCardView = rootView

    /** The send button and the question's character count. */
    val sendButton: MaterialButton get() = bSendQuestion
    val counter: MaterialTextView get() = rootView.findViewById(com.branelor.app.R.id.questionCounter)
}
