package clicks

import android.view.View
import app.submit.assignment.AssignmentViewModel
import app.submit.assignment.PreviewAdapter

/**
 * A tap on the row at [position] of a picked-attachments list ([kind] 1): the row's attachment
 * becomes the one to preview.
 */
class ItemClickListener(
    private val adapter: PreviewAdapter?,
    private val position: Int,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            1 -> (adapter?.viewModel as? AssignmentViewModel)?.selectedPosition?.value = position
        }
    }
}
