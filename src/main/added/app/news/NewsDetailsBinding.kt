package app.news

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

/**
 * A text question of a form: number, section indicator, title, description, the accept button
 * that turns into the "accepted" line, the answer field, and the included error layout.
 */
class NewsDetailsBinding(
    private val rootView: ConstraintLayout,
    val questionContainer: ConstraintLayout,
    val tvQuestionNumber: AppCompatTextView,
    val sectionIndicatorView: View,
    val tvQuestionTitle: TextView,
    val tvQuestionDescription: TextView,
    val btnAccept: MaterialButton,
    val tvAccepted: TextView,
    val tilAnswerResponse: TextInputLayout,
    val etAnswerResponse: TextInputEditText,
    val layoutError: ViewBinding,
) : ViewBinding {

    /** The answer field, the error layout and the row's frame under the names the typing watcher reads. */
    val etInput: TextInputEditText get() = etAnswerResponse
    val vSpinner: ViewBinding get() = layoutError
    val clEmailWrapper: ConstraintLayout get() = questionContainer

    val rootLayout: ConstraintLayout get() = rootView

    override fun getRoot(): ConstraintLayout = rootView
}
