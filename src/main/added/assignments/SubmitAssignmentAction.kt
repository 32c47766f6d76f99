package assignments

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import com.branelor.app.R

/** From the classwork list to the submit screen of one assignment. */
data class SubmitAssignmentAction(val assignmentId: String) : NavDirections {
    override val actionId: Int get() = R.id.action_classwork_to_submit_assignment

    override val arguments: Bundle get() = bundleOf("assignmentId" to assignmentId)
}
