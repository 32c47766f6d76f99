/*
 * Recovers the required assignment argument from a navigation Bundle. fromBundle first checks for
 * the "assignment" key through NavArgsUtils and throws IllegalArgumentException when it is absent.
 * It then reads the value only if AssignmentUI is Parcelable or Serializable, and otherwise throws
 * UnsupportedOperationException.
 */
package app.submit.assignment

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.branelor.submit.assignment.AssignmentUI
import navargs.NavArgsUtils
import java.io.Serializable

data class PreviewGoogleClassroomFragmentArgs(
    val assignment: AssignmentUI
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PreviewGoogleClassroomFragmentArgs {
            val __assignment : AssignmentUI?
            if (!NavArgsUtils.hasArgument(bundle, "bundle", PreviewGoogleClassroomFragmentArgs::class.java, "assignment")) {
                throw IllegalArgumentException("Required argument \"assignment\" is missing and does not have an android:defaultValue")
            } else {
                if (Parcelable::class.java.isAssignableFrom(AssignmentUI::class.java) || Serializable::class.java.isAssignableFrom(AssignmentUI::class.java)) {
                    // A stored value of another type fails this cast with ClassCastException,
                    // while a stored null passes the cast and is rejected below.
                    __assignment = bundle.get("assignment") as AssignmentUI?
                } else {
                    throw UnsupportedOperationException(AssignmentUI::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            }
            // Null is refused because the argument is declared non-null and has no default value
            // to fall back on.
            if (!(__assignment != null)) {
                throw IllegalArgumentException("Argument \"assignment\" is marked as non-null but was passed a null value.")
            }
            return PreviewGoogleClassroomFragmentArgs(__assignment)
        }
    }
}
