package com.branelor.auth.provider.data.remote.retrofit.models

import com.google.gson.annotations.SerializedName

/** The rooms profile of the signed-in user, with the school's feature [flags] and [settings]. */
class ProfileDTO(
    @SerializedName("id") val id: String?,
    @SerializedName("name") val name: String?,
    @SerializedName("email") val email: String?,
    @SerializedName("picture_url") val pictureUrl: String?,
    @SerializedName("role") val role: String?,
    @SerializedName("permissions") val permissions: List<String>?,
    @SerializedName("active") val active: Boolean?,
    @SerializedName("session_token") val sessionToken: String?,
    @SerializedName("visitor_id") val visitorId: String?,
    @SerializedName("client_id") val clientId: String?,
    @SerializedName("flags") val flags: Map<String, Boolean>?,
    @SerializedName("settings") val settings: Map<String, String>?,
)
