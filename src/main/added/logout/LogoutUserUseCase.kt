package logout

import app.session2.AuthTimeZoneRepository
import authinfo.AuthInfoUseCase
import session.SetUserLoggedInUseCase

/** Signs out: forgets the tokens, marks the session signed out and clears the session's state. */
class LogoutUserUseCase @JvmOverloads constructor(
    private val authInfoUseCase: AuthInfoUseCase,
    private val setUserLoggedInUseCase: SetUserLoggedInUseCase,
    private val sessionRepository: AuthTimeZoneRepository? = null,
) {
    suspend operator fun invoke() {
        authInfoUseCase.clear()
        setUserLoggedInUseCase.set(false)
        sessionRepository?.clearSession()
    }
}
