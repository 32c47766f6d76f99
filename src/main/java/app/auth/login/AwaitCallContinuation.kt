/*
 * Suspendable callable that runs the view model's device-recording use case and returns only after
 * it completes.
 */
package app.auth.login

import kotlinx.coroutines.CoroutineScope

/**
 * Kotlin coroutine continuation.
 */
class AwaitCallContinuation(
    private val viewModel: LoginViewModel
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        viewModel.recordDeviceUseCase.execute()
    }
}
