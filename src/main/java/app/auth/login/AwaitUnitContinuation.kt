/*
 * Suspendable callable that refreshes the view model's classes repository, suspending the caller
 * until the refresh returns.
 */
package app.auth.login

import kotlinx.coroutines.CoroutineScope

/**
 * Kotlin coroutine continuation.
 */
class AwaitUnitContinuation(
    private val viewModel: LoginViewModel
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        viewModel.classesRepository.refresh()
    }
}
