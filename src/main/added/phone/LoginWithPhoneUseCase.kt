package phone

import authinfo.AuthInfoUseCase
import authmodel.AuthType
import com.branelor.auth.provider.data.remote.retrofit.AuthApi
import com.branelor.auth.provider.data.remote.retrofit.models.AuthInfoRequestDTO
import com.branelor.auth.provider.data.remote.retrofit.models.PhoneLoginRequestDTO
import kotlinx.coroutines.CancellationException
import mapping.toAuthInfo
import result.PhoneLoginResult

/** Why a phone sign-in did not finish. */
enum class LoginErrorKind {
    /** The code was texted and is still to be typed in: no message. */
    HIDDEN,
    /** The number belongs to another account. */
    PHONE,
    /** No account has this number. */
    ACCOUNT,
    OTHER,
}

/**
 * Phone sign-in: without a code the server texts one ([LoginErrorKind.HIDDEN]: the code is to be
 * typed in); with the code it answers the tokens, which are stored.
 */
class LoginWithPhoneUseCase(
    private val authApi: () -> AuthApi,
    private val authInfoUseCase: AuthInfoUseCase,
) {
    suspend operator fun invoke(phoneNumber: String, code: String?): PhoneLoginResult = try {
        send(phoneNumber, code)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        PhoneLoginResult.Error(LoginErrorKind.OTHER)
    }

    private suspend fun send(phoneNumber: String, code: String?): PhoneLoginResult {
        if (code.isNullOrBlank() || code == phoneNumber) {
            val sent = authApi().sendCode(PhoneLoginRequestDTO(phoneNumber))
            return when {
                sent.isSuccessful -> PhoneLoginResult.Error(LoginErrorKind.HIDDEN)
                sent.code() == 404 -> PhoneLoginResult.Error(LoginErrorKind.ACCOUNT)
                else -> PhoneLoginResult.Error(LoginErrorKind.OTHER)
            }
        }
        val response = authApi().loginWithPhone(AuthInfoRequestDTO.Token.Otp(phoneNumber, code))
        val info = response.body()?.toAuthInfo()
        return when {
            response.isSuccessful && info != null -> {
                authInfoUseCase(info, AuthType.PHONE)
                PhoneLoginResult.Success
            }
            response.code() == 404 -> PhoneLoginResult.Error(LoginErrorKind.ACCOUNT)
            response.code() == 409 -> PhoneLoginResult.Error(LoginErrorKind.PHONE)
            else -> PhoneLoginResult.Error(LoginErrorKind.OTHER)
        }
    }
}
