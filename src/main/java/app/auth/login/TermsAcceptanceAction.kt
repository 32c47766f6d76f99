package app.auth.login

import app.core.event.MessageEvent

/**
 * Failure callback for terms calls: index 0 logs out; any other index clears loading and posts a
 * fixed string-resource error.
 */
internal class TermsAcceptanceAction(
    private val viewModel: TermsAcceptanceViewModel,
    private val index: Int
) : () -> Unit {

    override fun invoke() {
        // Index 0 handles a failed terms load, any other a failed acceptance.
        when (index) {
            0 -> viewModel.logout()
            else -> {
                viewModel.setLoading(false)
                val message = viewModel.context.getString(2132017598)
                viewModel.errorState.value = MessageEvent(message)
            }
        }
    }
}
