/*
 * Handles clicks for the assignment preview screen, with the case value fixed at construction
 * choosing the action: 0 opens the assignment's alternateLink through an ACTION_VIEW intent, 1 and
 * 2 both collapse sections, and any other value forwards to the view model's submit handler.
 */
package app.submit.assignment

import android.content.Intent
import android.net.Uri
import android.view.View
import com.branelor.submit.assignment.PreviewGoogleClassroomFragment

class PreviewClickListener(
    private val owner: PreviewGoogleClassroomFragment,
    private val case: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (case) {
            0 -> {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(owner.assignmentState.assignment.alternateLink)
                owner.startActivity(intent)
            }
            1 -> {
                owner.collapseSections()
            }
            2 -> {
                owner.collapseSections()
            }
            else -> {
                owner.viewModel.onSubmitClicked()
            }
        }
    }
}
