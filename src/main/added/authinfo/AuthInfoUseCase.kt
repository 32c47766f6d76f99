package authinfo

import app.auth.TokenInterceptor
import auth.AuthUser
import authmodel.AuthInfo
import authmodel.AuthType
import com.branelor.auth.provider.data.remote.retrofit.AuthApi
import java.util.Locale
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import preferences.SharedPreferencesManager
import results.EmptyResult
import results.ResultWrapper
import results.SuccessResult

/**
 * The signed-in account's tokens and user. Saving tokens stores them in the settings and hands the
 * access token to the [TokenInterceptor], which puts it on API calls; invoking with no argument
 * fetches the account from the auth service.
 */
class AuthInfoUseCase(
    private val preferences: SharedPreferencesManager,
    private val authApi: () -> AuthApi,
    private val tokenInterceptor: TokenInterceptor,
) {
    private val stored = MutableStateFlow(readStored())

    init {
        stored.value?.let { tokenInterceptor.setToken(it.jwt) }
    }

    private fun readStored(): AuthInfo? {
        val jwt = preferences.getString(KEY_JWT, "")
        val refresh = preferences.getString(KEY_REFRESH_TOKEN, "")
        return if (jwt.isEmpty()) null else AuthInfo(refresh, jwt)
    }

    /** Stores the tokens of a sign-in; the interceptor carries the new access token from now on. */
    suspend operator fun invoke(authInfo: AuthInfo, type: AuthType): ResultWrapper<Unit> {
        preferences.sharedPreferences.edit()
            .putString(KEY_JWT, authInfo.jwt)
            .putString(KEY_REFRESH_TOKEN, authInfo.refreshToken)
            .putString(KEY_AUTH_TYPE, type.name)
            .apply()
        tokenInterceptor.setToken(authInfo.jwt)
        stored.value = authInfo
        return SuccessResult(Unit)
    }

    suspend fun saveAuthInfo(authInfo: AuthInfo, type: AuthType): ResultWrapper<Unit> = invoke(authInfo, type)

    /** The stored tokens: a success while signed in, else empty. */
    fun getAuthUser(): Flow<ResultWrapper<AuthInfo>> =
        stored.map { info -> if (info == null) EmptyResult() else SuccessResult(info) }

    /** The stored refresh token, or null when signed out. */
    fun refreshToken(): String? = stored.value?.refreshToken?.takeIf { it.isNotEmpty() }

    /** The signed-in account from the auth service; empty when signed out or the call fails. */
    suspend operator fun invoke(): ResultWrapper<AuthUser> {
        val info = stored.value ?: return EmptyResult()
        return try {
            val response = authApi().getUser()
            val body = response.body()
            if (!response.isSuccessful || body == null) return EmptyResult()
            SuccessResult(
                AuthUser(
                    userId = body.id.orEmpty(),
                    token = info.jwt,
                    role = body.role.orEmpty(),
                    wardId = body.wardId,
                    locale = body.locale?.let { Locale.forLanguageTag(it) } ?: Locale.getDefault(),
                    isRestricted = body.restricted ?: false,
                )
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            EmptyResult()
        }
    }

    /**
     * The stored account, without asking the server (a refused call can't be used to ask): its
     * access token as [AuthUser.token]; empty when signed out. The token authenticator reads it
     * before and after a refresh.
     */
    suspend fun execute(): ResultWrapper<AuthUser> {
        val info = stored.value ?: return EmptyResult()
        return SuccessResult(AuthUser(token = info.jwt))
    }

    /** The signed-in account once fetched (null when there is none). */
    fun observe(): Flow<AuthUser?> = flow { emit(ResultWrapper.unwrap(invoke())) }

    /** Forgets the tokens, as on sign-out. */
    fun clear() {
        preferences.sharedPreferences.edit()
            .remove(KEY_JWT).remove(KEY_REFRESH_TOKEN).remove(KEY_AUTH_TYPE)
            .apply()
        tokenInterceptor.setToken("")
        stored.value = null
    }

    companion object {
        const val KEY_JWT = "auth_jwt"
        const val KEY_REFRESH_TOKEN = "auth_refresh_token"
        const val KEY_AUTH_TYPE = "auth_type"
    }
}
