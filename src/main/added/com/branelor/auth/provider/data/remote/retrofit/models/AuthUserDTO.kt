package com.branelor.auth.provider.data.remote.retrofit.models

import com.google.gson.annotations.SerializedName

/** The signed-in account as the auth service describes it. */
class AuthUserDTO(
    @SerializedName("id") val id: String?,
    @SerializedName("username") val username: String?,
    @SerializedName("name") val name: String?,
    @SerializedName("role") val role: String?,
    @SerializedName("locale") val locale: String?,
    @SerializedName("ward_id") val wardId: String?,
    @SerializedName("restricted") val restricted: Boolean?,
    @SerializedName("active") val active: Boolean?,
    @SerializedName("client_id") val clientId: String?,
    @SerializedName("school_id") val schoolId: String?,
    @SerializedName("permissions") val permissions: List<String>?,
    @SerializedName("time_zone") val timeZone: String? = null,
)

/** A parent's child. */
class WardDTO(
    @SerializedName("id") val id: String,
    @SerializedName("name") val name: String,
)

/** The account fields the app changes: the language ([locale], a BCP 47 tag). */
class UpdateUserRequestDTO(@SerializedName("locale") val locale: String)

/** The account's time zone (an id such as "America/Chicago"). */
class UpdateTimeZoneRequestDTO(@SerializedName("time_zone") val timeZone: String)
