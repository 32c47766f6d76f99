package logout

import authinfo.AuthInfoUseCase
import session.SetUserLoggedInUseCase

/** Signs out: forgets the tokens and marks the session signed out. */
class LogoutUserUseCase(
    private val authInfoUseCase: AuthInfoUseCase,
    private val setUserLoggedInUseCase: SetUserLoggedInUseCase,
) {
    suspend operator fun invoke() {
        authInfoUseCase.clear()
        setUserLoggedInUseCase.set(false)
    }
}
