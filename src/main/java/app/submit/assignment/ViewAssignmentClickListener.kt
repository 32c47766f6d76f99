/*
 * Runs one of several screen actions on a click, chosen by the number given at construction.
 * Actions 0, 1 and 2 navigate up, 3 opens the submission, and any other number rechecks for
 * unsaved changes.
 */
package app.submit.assignment

import android.view.View
import com.branelor.submit.assignment.ViewAssignmentFragment

class ViewAssignmentClickListener(
    private val fragment: ViewAssignmentFragment,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            0 -> fragment.navigateUp()
            1 -> fragment.navigateUp()
            2 -> fragment.navigateUp()
            3 -> fragment.viewModel.openSubmission()
            else -> fragment.viewModel.checkForChanges()
        }
    }
}
