package app.submit.assignment

import android.view.View
import com.branelor.core.ui.HaveQuestionView
import com.branelor.submit.assignment.ViewAssignmentFragment

/** The view screen's clicks; [kind] 1, the submitted files: the viewer opens on them from the first. */
class AssignmentClickListener(private val fragment: ViewAssignmentFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (kind == 1) fragment.viewModel.attachmentPosition.value = 0
    }
}

/** After a message went out the question card takes input again. */
fun HaveQuestionView.reset() = enableInputs()
