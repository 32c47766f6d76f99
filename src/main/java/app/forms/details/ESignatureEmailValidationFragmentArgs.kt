/*
 * Holds the one required formUniqueId navigation argument and rebuilds it from a Bundle. Equality,
 * hash code and text form all depend on that string alone, so two instances with the same id are
 * interchangeable.
 */
package app.forms.details

import android.os.Bundle
import androidx.navigation.NavArgs

class ESignatureEmailValidationFragmentArgs(
    private val formUniqueId: String
) : NavArgs {

    fun getFormUniqueId(): String {
        return this.formUniqueId
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ESignatureEmailValidationFragmentArgs) return false

        return formUniqueId == other.formUniqueId
    }

    override fun hashCode(): Int {
        return this.formUniqueId.hashCode()
    }

    override fun toString(): String {
        return "ESignatureEmailValidationFragmentArgs(formUniqueId=$formUniqueId)"
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ESignatureEmailValidationFragmentArgs {
            // Points the bundle at this class's class loader before any value is read from it.
            bundle.classLoader = ESignatureEmailValidationFragmentArgs::class.java.classLoader
            // A missing key and a key stored with a null value are rejected as two separate cases,
            // each with IllegalArgumentException, so any instance built here holds a non-null
            // string.
            val formUniqueId: String? = if (bundle.containsKey("formUniqueId")) {
                bundle.getString("formUniqueId")
            } else {
                throw IllegalArgumentException("Required argument \"formUniqueId\" is missing and does not have an android:defaultValue")
            }

            if (formUniqueId == null) {
                throw IllegalArgumentException("Argument \"formUniqueId\" is marked as non-null but was passed a null value.")
            }

            return ESignatureEmailValidationFragmentArgs(formUniqueId)
        }
    }
}
