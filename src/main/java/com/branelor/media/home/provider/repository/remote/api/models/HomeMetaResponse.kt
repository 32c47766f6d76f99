/*
 * Holds the optional logo address from the home metadata; it stays null when the key is absent.
 */
package com.branelor.media.home.provider.repository.remote.api.models

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep

@Keep
data class HomeMetaResponse(
    @SerializedName("logo_url") val logoUrl: String? = null,
)
