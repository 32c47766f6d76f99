package com.branelor.auth.provider.data.remote.retrofit

import com.branelor.auth.provider.data.remote.retrofit.models.AuthInfoDTO
import com.branelor.auth.provider.data.remote.retrofit.models.AuthInfoRequestDTO
import com.branelor.auth.provider.data.remote.retrofit.models.AuthUserDTO
import com.branelor.auth.provider.data.remote.retrofit.models.PhoneLoginRequestDTO
import com.branelor.auth.provider.data.remote.retrofit.models.ProfileDTO
import com.branelor.auth.provider.data.remote.retrofit.models.RecordDeviceRequestBodyDTO
import com.branelor.auth.provider.data.remote.retrofit.models.UpdateTimeZoneRequestDTO
import com.branelor.auth.provider.data.remote.retrofit.models.UpdateUserRequestDTO
import com.branelor.auth.provider.data.remote.retrofit.models.UsernameRequestDTO
import com.branelor.auth.provider.data.remote.retrofit.models.WardDTO
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

/**
 * The auth service (base URL: the stored "auth_url" setting). Token calls go to "oauth/token";
 * the others sit under "api/", so the token interceptor adds the signed-in user's token to them.
 */
interface AuthApi {

    /** Signs in with username and password; answers the access and refresh tokens. */
    @POST("oauth/token")
    suspend fun login(@Body body: AuthInfoRequestDTO.Token.Password): Response<AuthInfoDTO>

    /** Trades the refresh token for new tokens; the old access token stops working. */
    @POST("oauth/token")
    suspend fun refresh(@Body body: AuthInfoRequestDTO.Token.Refresh): Response<AuthInfoDTO>

    /** Signs in with a phone number and the one-time code texted to it. */
    @POST("oauth/token")
    suspend fun loginWithPhone(@Body body: AuthInfoRequestDTO.Token.Otp): Response<AuthInfoDTO>

    /** Trades the code of a provider (web) sign-in's redirect for tokens. */
    @POST("oauth/token")
    suspend fun authorizationCode(@Body body: AuthInfoRequestDTO.AuthorizationCode.Request): Response<AuthInfoDTO>

    /** Texts a one-time code to the phone number (again). */
    @POST("api/v1/phone/code")
    suspend fun sendCode(@Body body: PhoneLoginRequestDTO): Response<Unit>

    /** Asks for a password-reset message for the account. */
    @POST("api/v1/password/reset")
    suspend fun resetPassword(@Body body: UsernameRequestDTO): Response<Unit>

    /** The signed-in account. */
    @GET("api/v1/me")
    suspend fun getUser(): Response<AuthUserDTO>

    /** Changes the signed-in account (its language). */
    @PUT("api/v1/me")
    suspend fun updateUser(@Body body: UpdateUserRequestDTO): Response<Unit>

    /** Changes the signed-in account's time zone. */
    @PUT("api/v1/me")
    suspend fun updateTimeZone(@Body body: UpdateTimeZoneRequestDTO): Response<Unit>

    /** The signed-in user's rooms profile, with the school's flags and settings. */
    @GET("api/v1/me/profile")
    suspend fun getProfile(): Response<ProfileDTO>

    /** The children (wards) of a parent account. */
    @GET("api/v1/users/{userId}/wards")
    suspend fun getWards(@Path("userId") userId: String): Response<List<WardDTO>>

    /** Records this device (its push token) for the account. */
    @POST("api/v1/users/{userId}/devices")
    suspend fun recordDevice(
        @Path("userId") userId: String,
        @Body body: RecordDeviceRequestBodyDTO,
    ): Response<Unit>
}
