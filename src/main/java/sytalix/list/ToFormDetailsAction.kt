/*
 * Navigation direction to the form details screen carrying a form and a sourceNewForm flag.
 * Equality and hashing use both values, and arguments packs them into a Bundle under the keys form
 * and sourceNewForm.
 */
package sytalix.list

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.branelor.media.sytalix.details.models.FormV2UI
import java.io.Serializable

class ToFormDetailsAction(
    val form: FormV2UI,
    val sourceNewForm: Boolean
) : NavDirections {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ToFormDetailsAction) return false
        if (form != other.form) return false
        if (sourceNewForm != other.sourceNewForm) return false

        return true
    }

    override fun hashCode(): Int {
        var result = form.hashCode()
        // Combines both hashes with multiplier 31, using the same fields as equals so equal
        // actions hash alike.
        result = 31 * result + sourceNewForm.hashCode()
        return result
    }

    override fun toString(): String {
        return "ActionFormsV2ListToFormV2DetailsFragment(form=$form, sourceNewForm=$sourceNewForm)"
    }

    override val arguments: Bundle
        get() {
            val result = Bundle()
            // Checks FormV2UI's declared class, not the instance, and prefers Parcelable over
            // Serializable; if neither applies, reading arguments throws.
            if (Parcelable::class.java.isAssignableFrom(FormV2UI::class.java)) {
                result.putParcelable("form", form as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(FormV2UI::class.java)) {
                result.putSerializable("form", form as Serializable)
            } else {
                throw UnsupportedOperationException(FormV2UI::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            }
            result.putBoolean("sourceNewForm", sourceNewForm)
            return result
        }
    override val actionId: Int = R.id.action_formsV2ListToFormV2DetailsFragment
}
