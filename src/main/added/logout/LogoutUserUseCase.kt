package logout

import app.session2.AuthTimeZoneRepository
import authinfo.AuthInfoUseCase
import classes.ClassesRepository
import session.SetUserLoggedInUseCase

/**
 * Signs out: forgets the tokens, marks the session signed out and clears the session's state and
 * the user's wards and classes.
 */
class LogoutUserUseCase @JvmOverloads constructor(
    private val authInfoUseCase: AuthInfoUseCase,
    private val setUserLoggedInUseCase: SetUserLoggedInUseCase,
    private val sessionRepository: AuthTimeZoneRepository? = null,
    private val classesRepository: ClassesRepository? = null,
) {
    suspend operator fun invoke() {
        authInfoUseCase.clear()
        setUserLoggedInUseCase.set(false)
        sessionRepository?.clearSession()
        // The next user must not see this user's wards or classes.
        classesRepository?.clear()
    }
}
