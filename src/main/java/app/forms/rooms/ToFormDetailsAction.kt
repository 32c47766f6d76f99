/*
 * Describes navigation from the forms list to the form details screen, carrying the chosen form as
 * a bundle argument named "form".
 */
package app.forms.rooms

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.branelor.forms.R
import com.branelor.forms.ui.models.FormItemUI
import java.io.Serializable

class ToFormDetailsAction(val form: FormItemUI) : NavDirections {
    override val actionId: Int
        get() = R.id.action_roomsFormsFragment_to_roomsFormDetailsFragment
    override val arguments: Bundle
        get() {
            val result = Bundle()
            // This check runs on each read of arguments: Parcelable wins when FormItemUI
            // implements both, Serializable is the fallback, and any other type throws here rather
            // than when the action is built.
            if (Parcelable::class.java.isAssignableFrom(FormItemUI::class.java)) {
                result.putParcelable("form", form as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(FormItemUI::class.java)) {
                result.putSerializable("form", form as Serializable?)
            } else {
                throw UnsupportedOperationException(FormItemUI::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            }
            return result
        }

    /**
     * Equality and hash depend only on form, so two actions carrying equal forms compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return if (other !is ToFormDetailsAction) false else form == other.form
    }

    override fun hashCode(): Int {
        return form.hashCode()
    }

    override fun toString(): String {
        return "ActionRoomsFormsFragmentToRoomsFormDetailsFragment(form=$form)"
    }
}
