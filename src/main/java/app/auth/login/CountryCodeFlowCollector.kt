/*
 * Forwards each filtered country list from the fragment to a new CountryCodeCollector.
 */
package app.auth.login

import com.branelor.auth.login.ui.CountryCodeSelectorFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

suspend fun CoroutineScope.collectCountryCodes(fragment: CountryCodeSelectorFragment) {
    // collectLatest cancels an unfinished emit once a newer list arrives.
    fragment.countryList.filteredCountries.collectLatest {
        CountryCodeCollector(fragment).emit(it)
    }
}
