/*
 * Gson model for a time zone's canonical identifier, which may be absent.
 */
package com.branelor.media.organization.provider.repository.remote.api.models

import com.google.gson.annotations.SerializedName

data class TimeZoneInfoDTO(
    @SerializedName("canonical_identifier") val canonicalIdentifier: String? = null
)
