/*
 * Holds a row's binding along with the view model, coroutine scope and selection callback that the
 * adapter's binding and collector code read from each holder.
 */
package auth.login.countries

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.RecyclerView
import app.auth.login.CountryCodeSelectorViewModel
import com.branelor.auth.login.ui.adapters.CountryCode
import app.branelor.support.CountryCodeItemBinding

/**
 * The item view is the binding's root ConstraintLayout.
 */
class CountryCodeViewHolder(
    val binding: CountryCodeItemBinding,
    val viewModel: CountryCodeSelectorViewModel,
    val scope: LifecycleCoroutineScope,
    val selectCountryCode: (CountryCode) -> Unit
) :
    RecyclerView.ViewHolder(binding.root as ConstraintLayout)
