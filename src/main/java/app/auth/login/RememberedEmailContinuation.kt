package app.auth.login

import kotlinx.coroutines.CoroutineScope
import results.ResultWrapper

/**
 * Kotlin coroutine continuation.
 *
 * Reads the stored "remembered_email" value.
 */
class RememberedEmailContinuation(
    private val viewModel: LoginViewModel
) {
    /**
     * Can yield null when nothing is stored under "remembered_email", so callers must handle that
     * case.
     */
    suspend operator fun invoke(scope: CoroutineScope): String? =
        ResultWrapper.unwrap(viewModel.getRememberedUsernameUseCase())
}
