/*
 * Describes the navigation action to the preview activity, carrying one assignment. Each read of
 * arguments builds a fresh Bundle and stores the assignment under the key "assignment". It is
 * stored as Parcelable when AssignmentUI implements that, otherwise as Serializable. If
 * AssignmentUI implements neither, the read throws UnsupportedOperationException.
 */
package app.submit.assignment

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.branelor.submit.assignment.AssignmentUI
import java.io.Serializable

data class PreviewGoogleClassroomDirections(
    val assignment: AssignmentUI
) : NavDirections {
    override val arguments: Bundle get() {
        val bundle = Bundle()
        if (Parcelable::class.java.isAssignableFrom(AssignmentUI::class.java)) {
            bundle.putParcelable("assignment", assignment as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(AssignmentUI::class.java)) {
            bundle.putSerializable("assignment", assignment as Serializable)
        } else {
            throw UnsupportedOperationException(AssignmentUI::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        return bundle
    }

    override val actionId: Int get() = R.id.action_previewGoogleClassroomAssignmentFragment_to_previewGoogleClassroomActivity

    override fun toString(): String = "PreviewGoogleClassroom(assignment=$assignment)"
}
