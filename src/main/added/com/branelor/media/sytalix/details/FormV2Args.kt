package com.branelor.media.sytalix.details

import android.os.Bundle
import androidx.navigation.NavArgs
import com.branelor.media.sytalix.details.models.FormV2UI

/**
 * The arguments of the form details screen: the [form] to show and answer, and whether the user
 * came from a newly published form ([sourceNewForm], false unless given). The view model reads
 * the same two keys from its saved state.
 */
data class FormV2Args(
    val form: FormV2UI,
    val sourceNewForm: Boolean = false,
) : NavArgs {

    fun toBundle(): Bundle = Bundle().apply {
        putParcelable("form", form)
        putBoolean("sourceNewForm", sourceNewForm)
    }

    companion object {
        @JvmStatic
        @Suppress("DEPRECATION")
        fun fromBundle(bundle: Bundle): FormV2Args {
            bundle.classLoader = FormV2Args::class.java.classLoader
            require(bundle.containsKey("form")) { "Required argument \"form\" is missing and does not have an android:defaultValue" }
            val form = bundle.getParcelable<FormV2UI>("form")
                ?: throw IllegalArgumentException("Argument \"form\" is marked as non-null but was passed a null value.")
            return FormV2Args(form, bundle.getBoolean("sourceNewForm", false))
        }
    }
}
