package app.switcher

import authinfo.AuthInfoUseCase
import authmodel.AuthType
import com.branelor.auth.provider.data.remote.retrofit.AuthApi
import com.branelor.auth.provider.data.remote.retrofit.models.AuthInfoRequestDTO
import kotlinx.coroutines.CancellationException
import mapping.toAuthInfo
import results.EmptyResult
import results.ResultWrapper
import results.SuccessResult

/**
 * Trades the stored refresh token for new tokens and stores them (the interceptor then carries the
 * new access token); empty when signed out, refused or unreachable.
 */
class RefreshAuthInfoUseCase(
    private val authApi: () -> AuthApi,
    private val authInfoUseCase: AuthInfoUseCase,
) {
    suspend fun execute(): ResultWrapper<Unit> {
        val refreshToken = authInfoUseCase.refreshToken() ?: return EmptyResult()
        return try {
            val response = authApi().refresh(AuthInfoRequestDTO.Token.Refresh(refreshToken))
            val info = response.body()?.toAuthInfo()
            if (!response.isSuccessful || info == null) return EmptyResult()
            authInfoUseCase(info, AuthType.TOKEN)
            SuccessResult(Unit)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            EmptyResult()
        }
    }
}
