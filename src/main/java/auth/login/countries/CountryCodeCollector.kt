/*
 * Keeps one row's radio button in step with the view model's selected country, rerunning the check
 * on each new selection.
 */
package auth.login.countries

import com.branelor.auth.login.ui.adapters.CountryCode
import kotlinx.coroutines.flow.collectLatest

class CountryCodeCollector(
    private val holder: CountryCodeViewHolder,
    private val country: CountryCode
) {

    suspend fun collect() {
        holder.viewModel.country.collectLatest { item ->
            CountrySelectionUpdate((item as CountryCode), holder, country).run()
        }
    }
}
