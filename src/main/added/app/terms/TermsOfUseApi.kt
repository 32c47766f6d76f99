package app.terms

import com.google.gson.annotations.SerializedName
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * The terms of use on the auth service (base URL: the stored "auth_url" setting; the calls sit
 * under "api/", so they carry the signed-in user's token).
 */
interface TermsOfUseApi {

    /** The current terms of use as an HTML page, and whether the user has accepted them. */
    @GET("api/v1/me/terms")
    suspend fun getTermsOfUse(): Response<TermsOfUseDTO>

    /** Records the user's answer to the terms of use. */
    @POST("api/v1/me/terms")
    suspend fun acceptTermsOfUse(@Body body: AcceptTermsOfUseRequestDTO): Response<Unit>
}

/** The terms of use: the page to show ([html]) and whether the signed-in user accepted them. */
data class TermsOfUseDTO(
    @SerializedName("html") val html: String = "",
    @SerializedName("accepted") val accepted: Boolean = false,
)

data class AcceptTermsOfUseRequestDTO(
    @SerializedName("accepted") val accepted: Boolean,
)
