/*
 * Passes each country code list it is given to the selector fragment's adapter through submitList.
 */
package app.auth.login

import com.branelor.auth.login.ui.CountryCodeSelectorFragment
import com.branelor.auth.login.ui.adapters.CountryCode

class CountryCodeCollector(private val fragment: CountryCodeSelectorFragment) {
    suspend fun emit(items: List<CountryCode>) {
        fragment.adapter.submitList(items)
    }
}
