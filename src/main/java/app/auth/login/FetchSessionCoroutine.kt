/*
 * Runs one session fetch as a suspend lambda over a coroutine scope. It asks the host's session
 * repository for a session by provider and token, then hands the success or failure back to the
 * host.
 */
package app.auth.login

import kotlinx.coroutines.CoroutineScope
import results.ResultWrapper

internal class FetchSessionCoroutine(
    private val host: LoginViewModel,
    private val provider: String,
    private val token: String,
    private val completion: kotlin.coroutines.Continuation<Unit>?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val result = host.sessionRepository.fetchSession(
            provider,
            token
        )
        ResultWrapper.handle(result, { host.onSessionFetched(it) }, { host.onSessionFailed(it) })
    }
}
