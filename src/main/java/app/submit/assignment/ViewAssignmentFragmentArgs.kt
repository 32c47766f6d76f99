/*
 * Reads the assignment screen's required assignmentId argument from a Bundle, under the same key
 * that ViewAssignmentAction writes. fromBundle throws IllegalArgumentException when
 * NavArgsUtils.containsArgument reports the key missing, or when the stored string is null, so
 * every instance it returns carries a non-null id.
 */
package app.submit.assignment

import android.os.Bundle
import androidx.navigation.NavArgs
import navargs.NavArgsUtils

data class ViewAssignmentFragmentArgs(
    val assignmentId: String
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ViewAssignmentFragmentArgs {
            return ViewAssignmentFragmentArgs(
                if (NavArgsUtils.containsArgument(bundle, "bundle", ViewAssignmentFragmentArgs::class.java, "assignmentId")) {
                    bundle.getString("assignmentId")
                        ?: throw java.lang.IllegalArgumentException("Argument \"assignmentId\" is marked as non-null but was passed a null value.")
                } else {
                    throw IllegalArgumentException("Required argument \"assignmentId\" is missing and does not have an android:defaultValue")
                }
            )
        }
    }
}
