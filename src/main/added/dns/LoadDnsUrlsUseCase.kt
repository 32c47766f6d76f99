package dns

import auth.AuthUser
import authinfo.AuthInfoUseCase
import com.branelor.auth.provider.data.remote.retrofit.AuthApi
import guardian.GuardianWard
import kotlinx.coroutines.CancellationException
import preferences.SharedPreferencesManager
import results.EmptyResult
import results.ResultWrapper
import results.SuccessResult

/**
 * The addresses the app's services answer at, and the accounts a parent sees: [invoke] gives the
 * stored service URLs; [load] the signed-in parent's wards from the auth service (empty when
 * there are none or the call fails).
 */
class LoadDnsUrlsUseCase(
    val getAuthUserUseCase: AuthInfoUseCase,
    private val authApi: () -> AuthApi,
    private val preferences: SharedPreferencesManager,
) {
    suspend operator fun invoke(): ResultWrapper<List<String>> {
        val urls = URL_KEYS.map { preferences.getString(it, "") }.filter { it.isNotEmpty() }
        return if (urls.isEmpty()) EmptyResult() else SuccessResult(urls)
    }

    suspend fun load(authUser: AuthUser?): ResultWrapper<List<GuardianWard>> {
        val user = authUser ?: return EmptyResult()
        return try {
            val response = authApi().getWards(user.userId)
            val wards = response.body().orEmpty().map { GuardianWard(it.id, it.name) }
            if (!response.isSuccessful || wards.isEmpty()) EmptyResult() else SuccessResult(wards)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            EmptyResult()
        }
    }

    companion object {
        val URL_KEYS = listOf("auth_url", "api_url")
    }
}
