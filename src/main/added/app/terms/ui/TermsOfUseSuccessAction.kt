package app.terms.ui

import app.auth.login.TermsAcceptanceViewModel
import app.terms.TermsOfUseDTO

/**
 * Success callback of a terms-of-use load ([kind] says whose): 3 = the terms to accept after
 * signing in, whose page goes to [TermsAcceptanceViewModel.email].
 */
class TermsOfUseSuccessAction(private val kind: Int, private val target: Any) : (TermsOfUseDTO) -> Unit {

    override fun invoke(terms: TermsOfUseDTO) {
        when (kind) {
            3 -> {
                val viewModel = target as TermsAcceptanceViewModel
                viewModel.emailState.value = terms.html
            }
            else -> throw IllegalArgumentException("Unknown kind $kind")
        }
    }
}
