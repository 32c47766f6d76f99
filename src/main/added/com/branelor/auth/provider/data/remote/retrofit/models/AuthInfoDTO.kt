package com.branelor.auth.provider.data.remote.retrofit.models

import com.google.gson.annotations.SerializedName

/** The tokens the auth service answers a sign-in with; either may be missing in a bad answer. */
class AuthInfoDTO(
    @SerializedName("access_token") val accessToken: String?,
    @SerializedName("refresh_token") val refreshToken: String?,
)
