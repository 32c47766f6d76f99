/*
 * Navigation direction to the submit-assignment screen that carries the assignment id as its only
 * argument.
 */
package app.chat.messages

import android.os.Bundle
import androidx.navigation.NavDirections

public data class ThreadFragmentSubmitAssignmentArgs(
  public val assignmentId: String
) : NavDirections {
  public override val actionId: Int = R.id.action_threadFragment_to_submitAssignmentFragment

  /**
   * A fresh Bundle is built on each read, with the id stored under the key "assignmentId".
   */
  public override val arguments: Bundle
    get() {
      val result = Bundle()
      result.putString("assignmentId", this.assignmentId)
      return result
    }

  public override fun toString(): String =
    "ActionThreadFragmentToSubmitAssignmentNavGraph(assignmentId=$assignmentId)"
}
