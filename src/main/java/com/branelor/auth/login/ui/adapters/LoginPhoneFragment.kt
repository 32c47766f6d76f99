/*
 * Phone-number page of the login flow. It builds the country list from parallel resource arrays
 * and stores it in the activity-scoped LoginViewModel, defaulting the selection to the US entry.
 * It opens the country picker through navigation and takes the pick back as a fragment result. On
 * login, the typed number is sent to the view model as user id, password and identifier, and then
 * login() is called.
 */
package com.branelor.auth.login.ui.adapters

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.addTextChangedListener
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import app.auth.login.LoginViewModel
import com.branelor.auth.login.R
import com.branelor.auth.login.databinding.FragmentPhoneNumberBinding
import dagger.hilt.android.AndroidEntryPoint
import extensions.collectWithLifecycle
import java.util.Locale
import logging.Logging
import login.CountryCodeSelectorArgs
import resources.IntArrayResources

@AndroidEntryPoint
class LoginPhoneFragment : Hilt_LoginPhoneFragment() {

    /**
     * Owned by the activity, so this page shares its state with the other login pages.
     */
    val viewModel: LoginViewModel by viewModels({ requireActivity() })

    /**
     * Nullable and cleared in onDestroyView, so later callbacks must use ?.
     */
    var binding: FragmentPhoneNumberBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = FragmentPhoneNumberBinding.inflate(layoutInflater, null, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel.run {
            val context = requireContext()
            // The four arrays are matched by index to countries; if flags, codes or country_code
            // has fewer entries than countries, indexing throws.
            val flagsArray = IntArrayResources.intArray(R.drawable.flags)
            val codeArray = context.resources.getStringArray(R.array.codes)
            val countryNamesArray = context.resources.getStringArray(R.array.countries)
            val countryCodeArray = context.resources.getStringArray(R.array.country_code)
            val arrayListCountryCode = arrayListOf<CountryCode>()
            // mapIndexed is used only to walk the list; its result is discarded.
            countryNamesArray.mapIndexed { index, countryName ->
                arrayListCountryCode.add(
                    CountryCode(
                        countryName,
                        flagsArray[index],
                        codeArray[index],
                        countryCodeArray[index]
                    )
                )
            }
            // Each new view rebuilds the list and replaces the earlier one.
            this.countryCodes.value = arrayListCountryCode
            // find stops at the first match and logs every entry it checks. Locale.US.country is
            // "US", so the entry whose countryCode is "US" becomes selected; if none matches, the
            // selection stays unchanged.
            arrayListCountryCode.find {
                Logging.logger.e("Filter Country: $it")
                it.countryCode == Locale.US.country
            }?.let {
                this.selectedCountryCode.value = it
            }
        }
        // The picked country's code shows on its button; tapping it opens the country code sheet
        // (CountryCodeSelectorFragment, a dialog destination of the activity's graph) with the
        // picked country and the list. Its pick comes back as a fragment result through the
        // fragment manager that hosts the graph's destinations.
        viewModel.selectedCountryCode.collectWithLifecycle(viewLifecycleOwner) {
            binding?.btCountryCode?.text = countryLabel(it)
        }
        // Passes the current pick and the whole list as an array.
        binding?.btCountryCode?.setOnClickListener {
            findNavController().navigate(
                R.id.countryCodeSelectorFragment,
                CountryCodeSelectorArgs(
                    viewModel.selectedCountryCode.value,
                    viewModel.countryCodes.value.toTypedArray()
                ).toBundle()
            )
        }
        // Listens on the nav host's child fragment manager for as long as this view lives; a
        // result without a CountryCode leaves the pick as it was.
        navHostFragment().childFragmentManager.setFragmentResultListener(
            CountryCodeSelectorArgs.COUNTRY_CODE_SELECTOR_REQUEST_KEY, viewLifecycleOwner
        ) { _, result ->
            @Suppress("DEPRECATION")
            result.getParcelable<CountryCode>(CountryCodeSelectorArgs.SELECTED_COUNTRY_KEY)?.let {
                viewModel.selectedCountryCode.value = it
            }
        }
        // Every edit sends the full, untrimmed text.
        binding?.phoneNumber?.addTextChangedListener {
                viewModel.emitPhoneNumber(binding?.phoneNumber?.text.toString())
        }
        binding?.btLoginWithId?.setOnClickListener {
            // Trimmed, so leading and trailing spaces never reach login.
            val phoneNumber = binding?.phoneNumber?.text.toString().trim()

            // The same number fills user id, password and identifier before login() reads them.
            viewModel.emitUserId(phoneNumber)
            viewModel.emitPassword(phoneNumber)
            viewModel.emitUserIdentifier(phoneNumber)

            viewModel.login()
        }
    }

    /** The fragment that hosts the activity's graph (this page sits in LoginFragment's pager). */
    private fun navHostFragment(): NavHostFragment {
        // Walks up the parent chain; requireParentFragment throws if the top is reached without
        // finding a NavHostFragment.
        var fragment: Fragment = this
        while (fragment !is NavHostFragment) fragment = fragment.requireParentFragment()
        return fragment
    }

    /** How the picked country shows on its button, e.g. "United States (+1)". */
    private fun countryLabel(country: CountryCode): String =
        if (country.name.isEmpty()) country.countryCodeNumber else "${country.name} (${country.countryCodeNumber})"
}
