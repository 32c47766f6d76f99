package auth.login.countries

import androidx.appcompat.widget.AppCompatRadioButton
import com.branelor.auth.login.ui.adapters.CountryCode

/**
 * Countries are compared by name only, so rows sharing a name are checked together.
 */
class CountrySelectionUpdate(
    private val item: CountryCode,
    private val holder: CountryCodeViewHolder,
    private val country: CountryCode
) {

    // Checks the radio button only when the bound country is the selected one
    fun run() {
        (holder.binding.codeButton as AppCompatRadioButton).isChecked = country.name == item.name
    }
}
