package w5

import authlogin.AuthContainer
import com.branelor.auth.provider.data.remote.retrofit.models.UpdateUserRequestDTO
import java.util.Locale
import retrofit2.Response

/** The auth service: sign-in through [remoteDataSource], and the account's settings. */
class AuthRepository(val remoteDataSource: AuthContainer) {
    /** Sends the user's language to the signed-in account. */
    suspend fun updateLanguage(@Suppress("UNUSED_PARAMETER") userId: String, locale: Locale): Response<Unit> =
        remoteDataSource.authApi.updateUser(UpdateUserRequestDTO(locale.toLanguageTag()))
}
