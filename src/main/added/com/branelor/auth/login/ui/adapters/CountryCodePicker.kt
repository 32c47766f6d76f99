package com.branelor.auth.login.ui.adapters

import androidx.fragment.app.Fragment
import app.auth.login.LoginViewModel
import com.branelor.auth.login.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * Stand-in for the country code sheet (com.branelor.auth.login.ui.CountryCodeSelectorFragment,
 * which waits for the kind-merged ComponentHolder and ItemDiffCallback): a list of the phone page's
 * countries (the view model's countryCodes) with the picked one checked; a tap makes it the
 * view model's selectedCountryCode and closes the list. Drop it when that fragment comes in.
 */
object CountryCodePicker {

    @JvmStatic
    fun show(fragment: Fragment, viewModel: LoginViewModel) {
        val countries = viewModel.countryCodes.value
        if (countries.isEmpty()) return
        val checked = countries.indexOfFirst { it.countryCode == viewModel.selectedCountryCode.value.countryCode }
        MaterialAlertDialogBuilder(fragment.requireContext())
            .setTitle(R.string.login_country_code_title)
            .setSingleChoiceItems(countries.map { label(it) }.toTypedArray(), checked) { dialog, which ->
                viewModel.selectedCountryCode.value = countries[which]
                dialog.dismiss()
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    /** How a country shows in the list and on the phone page, e.g. "United States (+1)". */
    @JvmStatic
    fun label(country: CountryCode): String =
        if (country.name.isEmpty()) country.countryCodeNumber else "${country.name} (${country.countryCodeNumber})"
}
