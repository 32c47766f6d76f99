package authuser

import auth.AuthUser
import auth.GetCurrentLocaleUseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import result.Result

/** The signed-in account as it changes: a success with the account, or an error when signed out. */
class GetAuthUserUseCase(private val session: GetCurrentLocaleUseCase) {
    operator fun invoke(): Flow<Result<AuthUser>> =
        session.observe().map { user -> if (user != null) Result.Success(user) else Result.Error() }
}
