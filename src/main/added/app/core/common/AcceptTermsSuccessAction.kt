package app.core.common

import app.auth.login.TermsAcceptanceViewModel
import com.branelor.auth.login.R

/**
 * Success callback that reports a finished action to its screen ([kind] says which): 22 = the
 * terms of use were accepted: loading ends, the confirmation goes to
 * [TermsAcceptanceViewModel.message] (the screen shows it and leaves) and [action] runs.
 */
class AcceptTermsSuccessAction(
    private val kind: Int,
    private val target: Any,
    private val action: () -> Unit,
) : (Any?) -> Unit {

    override fun invoke(result: Any?) {
        when (kind) {
            22 -> {
                val viewModel = target as TermsAcceptanceViewModel
                viewModel.setLoading(false)
                viewModel.messageState.value = viewModel.context.getString(R.string.terms_of_use_accepted)
                action()
            }
            else -> throw IllegalArgumentException("Unknown kind $kind")
        }
    }
}
