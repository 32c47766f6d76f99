package com.branelor.auth.provider.data.remote.retrofit.models

import com.google.gson.annotations.SerializedName

/** The bodies that ask the auth service for tokens. */
sealed class AuthInfoRequestDTO {

    sealed class Token : AuthInfoRequestDTO() {
        /** Sign-in with the account's username (or e-mail) and password. */
        class Password(
            @SerializedName("username") val username: String,
            @SerializedName("password") val password: String,
        ) : Token() {
            @SerializedName("grant_type")
            val grantType: String = "password"
        }

        /** New tokens for the refresh token of the last sign-in. */
        class Refresh(@SerializedName("refresh_token") val refreshToken: String) : Token() {
            @SerializedName("grant_type")
            val grantType: String = "refresh_token"
        }
    }
}

/** A phone sign-in: the number, and the texted code once the user has it. */
class PhoneLoginRequestDTO(
    @SerializedName("phone_number") val phoneNumber: String,
    @SerializedName("code") val code: String?,
)

/** A body naming only the account. */
class UsernameRequestDTO(@SerializedName("username") val username: String)
