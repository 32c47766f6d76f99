/*
 * Navigation directions to the assignment screen, using action jump_from_submit_to_assignment with
 * the id stored under the "assignmentId" key. The arguments Bundle is rebuilt on each read.
 */
package app.submit.assignment

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavDirections

data class ViewAssignmentAction(
    val assignmentId: String
) : NavDirections {

    override val actionId: Int
        get() = R.id.jump_from_submit_to_assignment

    override val arguments: Bundle
        get() = bundleOf(
            "assignmentId" to assignmentId)

    override fun toString(): String = "ViewAssignment(assignmentId=" + assignmentId + ")"
}
