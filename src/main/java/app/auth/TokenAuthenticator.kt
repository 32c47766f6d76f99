package app.auth

import authinfo.AuthInfoUseCase as GetCurrentLocaleUseCase
import results.EmptyResult
import results.SuccessResult
import app.result.unwrap
import auth.UiState
import app.switcher.RefreshAuthInfoUseCase
import kotlinx.coroutines.runBlocking
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

/**
 * This class get invoked when a request received code 401, and
 * need to be retried with refreshed token.
 * **/
class TokenAuthenticator(
    private val refreshAuthInfoUseCase: RefreshAuthInfoUseCase,
    private val getAuthUserUseCase: GetCurrentLocaleUseCase
) : Authenticator {

    override fun authenticate(route: Route?, response: Response): Request? {
        var request = response.request

        // if we are in the second try and it still not working just cancel the request
        if (request.header("RetryNewToken") != null) {
            return null
        }

        val refresh = runBlocking { getAuthUserUseCase.execute().unwrap<UiState>()?.token } ?: return null

        if (refresh.isBlank()) {
            return null
        }

        // concurrent 401s refresh the token one at a time
        synchronized(this) {

            // the auth scheme is the first part of the Authorization header;
            // no authorization key passed means there is nothing to retry
            val prefix = request.header("Authorization")?.split(" ")?.firstOrNull() ?: return null

            return runBlocking {
                // refresh tokens (because request returned 401), then reload the auth user
                val authUser = when (val refreshed = refreshAuthInfoUseCase.execute()) {
                    is EmptyResult -> refreshed
                    is SuccessResult -> getAuthUserUseCase.execute()
                }
                val tokenResult = when (authUser) {
                    is EmptyResult -> authUser
                    is SuccessResult -> SuccessResult((authUser.data as UiState).token)
                }
                val newToken = tokenResult.unwrap<String>() ?: return@runBlocking null

                if (newToken.isBlank()) {
                    return@runBlocking null
                }

                // create a retry request
                request = request
                    .newBuilder()
                    .removeHeader("Authorization")
                    .addHeader("Authorization", "$prefix $newToken")
                    .addHeader("RetryNewToken", "Yes")
                    .build()

                return@runBlocking request
            }
        }
    }
}
