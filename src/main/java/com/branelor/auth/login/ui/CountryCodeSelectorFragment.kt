/*
 * Shows a bottom sheet where the user picks a country code from a list passed in through
 * navigation arguments. onCreate builds the view model and an adapter from those arguments. When
 * the user picks a country, the adapter's callback posts it to the parent fragment manager under
 * the selector's request key and then closes the sheet. onCreateView inflates the layout and keeps
 * its views in binding until onDestroyView clears it. onViewCreated then wires up the list, the
 * search filter, the close button and a coroutine that collects the country codes.
 */
package com.branelor.auth.login.ui

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView
import app.branelor.support.ComponentHolder
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import auth.login.countries.CountryCodeAdapter
import decorations.SpacingItemDecoration
import analytics.tasks.dpToPx
import kotlinx.coroutines.launch
import login.CountryCodeSelectorArgs
import app.auth.login.CountryCodeSelectorViewModel
import app.auth.login.collectCountryCodes
import views.ViewLookup

class CountryCodeSelectorFragment : BottomSheetDialogFragment() {
    private var binding: ComponentHolder? = null
    private val navArgs by navArgs<CountryCodeSelectorArgs>()
    /**
     * Set in onCreate and read in onViewCreated, so any access before onCreate throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adapter: CountryCodeAdapter
    private val noOpCallback: () -> Unit = {}
    lateinit var countryList: CountryCodeSelectorViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        countryList = CountryCodeSelectorViewModel(
            selectedCountry = navArgs.selectedCountry,
            countries = navArgs.countries.toList()
        )
        // The bundle reaches whichever listener is registered on parentFragmentManager under
        // COUNTRY_CODE_SELECTOR_REQUEST_KEY.
        adapter = CountryCodeAdapter(countryList, lifecycleScope) { newSelectedCountry ->
            parentFragmentManager.setFragmentResult(
                CountryCodeSelectorArgs.COUNTRY_CODE_SELECTOR_REQUEST_KEY,
                bundleOf(CountryCodeSelectorArgs.SELECTED_COUNTRY_KEY to newSelectedCountry)
            )
            // A pick closes the sheet (the first commit's PagesLambda kind 1).
            dismiss()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate the layout and look up every required child view, failing on the first missing one
        val view = layoutInflater.inflate(R.layout.fragment_country_code_selector, container, false)
        // Holds the ID of the view being looked up at each step, so the exception names the first
        // absent view. For example, if the button and list exist but the header does not, the
        // exception reports countryCodeHeader.
        var missingId = R.id.btCloseCountryCodes
        val closeButton = ViewLookup.findChildView(R.id.btCloseCountryCodes, view) as MaterialButton?
        if (closeButton != null) {
            missingId = R.id.countryCodeList
            val recyclerView = ViewLookup.findChildView(R.id.countryCodeList, view) as RecyclerView?
            if (recyclerView != null) {
                missingId = R.id.countryCodeHeader
                // The header and search layout are only checked for presence and are not kept in
                // binding.
                if (ViewLookup.findChildView(R.id.countryCodeHeader, view) as LinearLayout? != null) {
                    missingId = R.id.searchCountryLayout
                    if (ViewLookup.findChildView(R.id.searchCountryLayout, view) as TextInputLayout? != null) {
                        missingId = R.id.searchCountryText
                        val searchText = ViewLookup.findChildView(R.id.searchCountryText, view) as TextInputEditText?
                        if (searchText != null) {
                            // The cast throws ClassCastException if the layout root is not a
                            // NestedScrollView.
                            val root = view as NestedScrollView
                            binding = ComponentHolder(19, root, closeButton, recyclerView, searchText)
                            return root
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references because the fragment can outlive its view, after which every
        // binding?. call becomes a no-op.
        binding = null
    }

    /**
     * Each binding access is null-safe, so if binding is null the wiring is skipped without an
     * error.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (binding?.slotC as RecyclerView?)?.adapter = adapter
        (binding?.slotC as RecyclerView?)?.addItemDecoration(SpacingItemDecoration(8.dpToPx()))

        (binding?.slotD as TextInputEditText?)?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                // Every text change re-filters using the whole current text, not just the changed
                // range.
                countryList.filterCountryList(text.toString())
            }

            override fun afterTextChanged(s: Editable?) = Unit
        })

        (binding?.slotB as MaterialButton?)?.setOnClickListener { this@CountryCodeSelectorFragment.dismiss() }

        // lifecycleScope follows the fragment's lifecycle rather than the view's, so this
        // collection is cancelled only when the fragment is destroyed.
        lifecycleScope.launch {
            collectCountryCodes(this@CountryCodeSelectorFragment)
        }
    }
}
