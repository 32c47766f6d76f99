/*
 * Drives login start-up: when a refresh token is stored, it fetches the authenticated user and
 * routes success or failure to the kind-0 handlers.
 */
package app.auth.login

import app.common.ResultHandlers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class LoginInitCoroutine(private val owner: LoginViewModel) {

    suspend fun init(scope: CoroutineScope) {
        // Not awaited, so the token check below runs without waiting for the subscription lookup.
        scope.launch { PhonePrimaryLoginUpdater(owner).update() }

        val result = owner.getRefreshTokenUseCase()
        val token = ResultHandlers.dataOrNull(result)
        if (token == null) return

        owner.onRefreshTokenFound()

        val userResult = owner.getAuthUserUseCase()
        ResultHandlers.fold(
            userResult,
            TranslationsActionHandler(owner, 0),
            ErrorMessageAction(owner, 0),
        )
    }
}
