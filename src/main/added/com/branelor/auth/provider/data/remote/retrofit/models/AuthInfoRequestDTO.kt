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

        /** Sign-in with a phone number and the one-time code texted to it. */
        class Otp(
            @SerializedName("username") val username: String,
            @SerializedName("code") val code: String,
        ) : Token() {
            @SerializedName("grant_type")
            val grantType: String = "otp"
        }

        /** New tokens for the refresh token of the last sign-in. */
        class Refresh(@SerializedName("refresh_token") val refreshToken: String) : Token() {
            @SerializedName("grant_type")
            val grantType: String = "refresh_token"
        }
    }

    /** Provider (web) sign-in: the code the provider's redirect carried, traded for tokens. */
    sealed class AuthorizationCode : AuthInfoRequestDTO() {
        class Request(
            @SerializedName("code") val code: String,
            @SerializedName("redirect_uri") val redirectUri: String,
        ) : AuthorizationCode() {
            @SerializedName("grant_type")
            val grantType: String = "authorization_code"
        }
    }
}

/** The phone number a one-time code is texted to. */
class PhoneLoginRequestDTO(@SerializedName("phone") val phone: String)

/** A body naming only the account. */
class UsernameRequestDTO(@SerializedName("username") val username: String)
