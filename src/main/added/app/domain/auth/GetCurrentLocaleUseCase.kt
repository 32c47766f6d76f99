package app.domain.auth

import auth.AuthUser
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import results.EmptyResult
import results.ResultWrapper
import results.SuccessResult

/** The signed-in account as a flow of results: empty while nobody is signed in. */
class GetCurrentLocaleUseCase(private val session: auth.GetCurrentLocaleUseCase) {
    operator fun invoke(): Flow<ResultWrapper<AuthUser>> =
        session.observe().map { user -> user?.let { SuccessResult(it) } ?: EmptyResult() }
}
