package session

import app.language.GetCurrentLocaleUseCase
import auth.AuthUser
import kotlinx.coroutines.flow.Flow

/** The signed-in account as it changes, and the app's language. */
class SessionRepository(private val account: auth.GetCurrentLocaleUseCase, private val locale: GetCurrentLocaleUseCase) {
    fun authUser(): Flow<AuthUser?> = account.observe()

    suspend fun currentLocale() = locale()
}
