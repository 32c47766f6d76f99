/*
 * Carries one parcelable form between screens in a Bundle under the key "form": toBundle writes it
 * and fromBundle reads it back, rejecting a bundle without that key or with a null value, so both
 * methods must keep the same key.
 */
package questionnaire.ui

import android.os.Bundle
import androidx.navigation.NavArgs
import com.branelor.forms.ui.models.FormItemUI

/** The arguments of a room form's detail screen: the [form] to show and answer. */
data class SectionHolder(val form: FormItemUI) : NavArgs {

    fun toBundle(): Bundle = Bundle().apply { putParcelable("form", form) }

    companion object {
        @JvmStatic
        @Suppress("DEPRECATION")
        fun fromBundle(bundle: Bundle): SectionHolder {
            // The class loader is set first so the bundle can rebuild the parcelable class when it
            // is read.
            bundle.classLoader = SectionHolder::class.java.classLoader
            require(bundle.containsKey("form")) { "Required argument \"form\" is missing and does not have an android:defaultValue" }
            val form = bundle.getParcelable<FormItemUI>("form")
                ?: throw IllegalArgumentException("Argument \"form\" is marked as non-null but was passed a null value.")
            return SectionHolder(form)
        }
    }
}
