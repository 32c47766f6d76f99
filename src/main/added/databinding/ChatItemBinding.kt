package databinding

import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import com.branelor.core.ui.customviews.ExpandableTextView
import com.branelor.attachments.expandable.list.ExpandableAttachmentList

/**
 * The preview of a classroom assignment: toolbar, due date, instructions with their title, the
 * attachment list with its title, and the submit button.
 */
class ChatItemBinding(
    private val rootView: ConstraintLayout,
    val attachmentsList: ExpandableAttachmentList,
    val submitButton: MaterialButton,
    val toolbar: MaterialToolbar,
    val tvAttachmentTitle: AppCompatTextView,
    val tvDueDate: TextView,
    val tvInstructions: ExpandableTextView,
    val tvInstructionsTitle: AppCompatTextView,
) : ViewBinding {

    override fun getRoot(): ConstraintLayout = rootView
}
