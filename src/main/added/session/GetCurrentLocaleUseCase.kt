package session

import app.language.Locale
import auth.AuthUser
import kotlinx.coroutines.flow.Flow

/**
 * The session as the stream reads it: [authUser] is the signed-in account as it changes, [invoke]
 * the language the app is shown in.
 */
class GetCurrentLocaleUseCase(
    private val account: auth.GetCurrentLocaleUseCase,
    private val language: app.language.GetCurrentLocaleUseCase,
) {
    fun authUser(): Flow<AuthUser?> = account.observe()

    suspend operator fun invoke(): Locale = language()
}
