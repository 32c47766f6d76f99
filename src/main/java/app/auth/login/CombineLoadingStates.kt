package app.auth.login

import com.branelor.auth.login.ui.TermsOfUseFragment
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine

private suspend fun TermsOfUseFragment.combineLoadingStates() {
    // The button is enabled once the end is reached (busy) and nothing loads, and it stays updated while collecting.
    combine(
        viewModel.busy,
        viewModel.loading
    ) { a, b ->
        binding?.agreeButton?.isEnabled = a && !b
    }.collect()
}
