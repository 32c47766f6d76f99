package listeners

import android.view.View
import auth.login.countries.CountryCodeViewHolder
import com.branelor.auth.login.ui.adapters.CountryCode

/**
 * The row click of the country code list (CountryCodeAdapter): [kind] 5 hands the row's country
 * to the holder's selectCountryCode, as branch 5 of the first-commit kind-merged
 * app.forms.rooms.ClickDispatcher does (that class waits for forms, dining and settings classes of
 * other areas). Other kinds belong to that class.
 */
class ItemClickListener(
    val kind: Int,
    val instance: Any,
    val extra: Any,
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            5 -> {
                val holder = instance as CountryCodeViewHolder
                holder.selectCountryCode(extra as CountryCode)
            }
            else -> throw IllegalArgumentException("Unknown item click kind $kind")
        }
    }
}
