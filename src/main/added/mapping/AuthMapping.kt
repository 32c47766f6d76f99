package mapping

import authmodel.AuthInfo
import com.branelor.auth.provider.data.remote.retrofit.models.AuthInfoDTO

/** The tokens of a sign-in answer; null when either is missing or blank. */
fun AuthInfoDTO.toAuthInfo(): AuthInfo? {
    val jwt = accessToken?.takeIf { it.isNotBlank() } ?: return null
    val refresh = refreshToken?.takeIf { it.isNotBlank() } ?: return null
    return AuthInfo(refresh, jwt)
}

/** The tokens a token answer's success already carries (see network.toResult); null when it has none. */
fun AuthInfo?.toAuthInfo(): AuthInfo? = this
