/*
 * Rebuilds the three navigation arguments of the e-signature disclosure screen from a Bundle, and
 * throws rather than build the class when one is absent or null. fromBundle reads questionId and
 * questionPosition as strings, then the form. It takes the form only if the FormV2UI class is
 * Parcelable or Serializable, and passes all three to the constructor.
 */
package app.forms.details

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.branelor.media.sytalix.details.models.FormV2UI
import java.io.Serializable

data class ESignatureDisclosureAgreementFragmentArgs(
        @JvmField
    val questionId: String,
    @JvmField
    val questionPosition: String,
    @JvmField
    val form: FormV2UI
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ESignatureDisclosureAgreementFragmentArgs {
            // The class loader is set before any read so that the Parcelable or Serializable form
            // can be unmarshalled with this app's classes.
            bundle.classLoader = ESignatureDisclosureAgreementFragmentArgs::class.java.classLoader
            val __questionId : String
            // containsKey tells a missing key (the else branch) from a key stored as null (the
            // elvis), so each case gets its own IllegalArgumentException.
            if (bundle.containsKey("questionId")) {
                __questionId = bundle.getString("questionId") ?:
                        throw IllegalArgumentException("Argument \"questionId\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"questionId\" is missing and does not have an android:defaultValue")
            }
            val __questionPosition : String
            if (bundle.containsKey("questionPosition")) {
                __questionPosition = bundle.getString("questionPosition") ?:
                        throw IllegalArgumentException("Argument \"questionPosition\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"questionPosition\" is missing and does not have an android:defaultValue")
            }
            val __form : FormV2UI
            if (bundle.containsKey("form")) {
                // The check is on the class, not the stored value, so a FormV2UI that is neither
                // Parcelable nor Serializable fails with UnsupportedOperationException whatever
                // the key holds.
                if (Parcelable::class.java.isAssignableFrom(FormV2UI::class.java) ||
                        Serializable::class.java.isAssignableFrom(FormV2UI::class.java)) {
                    // bundle.get returns Any?; the cast to FormV2UI? lets a stored null reach the
                    // elvis, while a value of another type throws ClassCastException.
                    __form = bundle.get("form") as FormV2UI? ?:
                            throw IllegalArgumentException("Argument \"form\" is marked as non-null but was passed a null value.")
                } else {
                    throw UnsupportedOperationException(FormV2UI::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"form\" is missing and does not have an android:defaultValue")
            }
            return ESignatureDisclosureAgreementFragmentArgs(__questionId, __questionPosition, __form)
        }
    }
}
