package app.auth.login

import com.branelor.auth.login.ui.adapters.CountryCode
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The state of the country code sheet, made by CountryCodeSelectorFragment from its arguments:
 * the picked [country] (whose row shows checked) and the list as filtered by the search field.
 */
class CountryCodeSelectorViewModel(
    selectedCountry: CountryCode,
    val countries: List<CountryCode>,
) {
    private val mCountry = MutableStateFlow(selectedCountry)
    val country: StateFlow<CountryCode> = mCountry.asStateFlow()

    private val mFilteredCountries = MutableStateFlow(countries)
    val filteredCountries: MutableStateFlow<List<CountryCode>> = mFilteredCountries

    /**
     * Keeps the countries whose name contains the text (any case), whose dialling code contains it
     * ("44", "+52") or whose two-letter code is it; a blank text lists every country.
     */
    fun filterCountryList(text: String) {
        val query = text.trim()
        mFilteredCountries.value = if (query.isEmpty()) {
            countries
        } else {
            countries.filter {
                it.name.contains(query, ignoreCase = true) ||
                    it.countryCodeNumber.contains(query) ||
                    it.countryCode.equals(query, ignoreCase = true)
            }
        }
    }
}
