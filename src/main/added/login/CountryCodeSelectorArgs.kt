package login

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavArgs
import com.branelor.auth.login.ui.adapters.CountryCode

/**
 * The arguments of the country code sheet (CountryCodeSelectorFragment, destination
 * countryCodeSelectorFragment): the country picked so far and the countries to list. The sheet
 * hands a pick back as a fragment result under [COUNTRY_CODE_SELECTOR_REQUEST_KEY], the country
 * under [SELECTED_COUNTRY_KEY].
 */
class CountryCodeSelectorArgs(
    val selectedCountry: CountryCode,
    val countries: Array<CountryCode>,
) : NavArgs {

    fun toBundle(): Bundle = bundleOf(
        "selectedCountry" to selectedCountry,
        "countries" to countries,
    )

    companion object {
        const val COUNTRY_CODE_SELECTOR_REQUEST_KEY = "country_code_selector_request"
        const val SELECTED_COUNTRY_KEY = "selected_country"

        /** Read by navArgs(); a missing selection is the empty country, a missing list is empty. */
        @JvmStatic
        @Suppress("DEPRECATION")
        fun fromBundle(bundle: Bundle): CountryCodeSelectorArgs {
            bundle.classLoader = CountryCode::class.java.classLoader
            val selected = bundle.getParcelable<CountryCode>("selectedCountry") ?: CountryCode()
            val countries = bundle.getParcelableArray("countries")?.map { it as CountryCode }.orEmpty()
            return CountryCodeSelectorArgs(selected, countries.toTypedArray())
        }
    }
}
