package com.branelor.forms.ui.details

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.branelor.app.R

/** Where a room form's detail screen can go: the e-signature disclosure agreement. */
object RoomsFormsDetailsFragmentDirections {

    /** Opens the disclosure agreement the user accepts before signing the form. */
    @JvmStatic
    fun actionFdpaFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_rooms_form_details_to_esignature_disclosure)
}
