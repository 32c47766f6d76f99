package app.submit.assignment

import androidx.navigation.fragment.findNavController
import androidx.work.WorkManager
import com.branelor.submit.assignment.ViewAssignmentFragment

// No-argument callbacks of ViewAssignmentFragment, chosen by caseIndex.
class AssignmentCallback(
    val fragment: ViewAssignmentFragment,
    val caseIndex: Int
) : () -> Any {

    /**
     * Case 0 returns the WorkManager instance. Any other index uploads attachments, leaves the
     * screen and returns Unit.
     */
    override fun invoke(): Any {
        when (caseIndex) {
            0 -> { // work manager instance
                return WorkManager.getInstance(fragment.requireContext())
            }
            else -> { // confirmed leaving the screen
                fragment.viewModel.uploadAttachments()
                fragment.findNavController().navigateUp()
            }
        }
        return Unit
    }
}
