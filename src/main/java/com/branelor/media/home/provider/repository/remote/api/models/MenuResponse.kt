/*
 * Holds the three meal entries as optional strings. @Keep stops shrinking from renaming the fields
 * that Gson maps to JSON keys.
 */
package com.branelor.media.home.provider.repository.remote.api.models

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep

@Keep
data class MenuResponse(
    @SerializedName("breakfast") val breakfast: String? = null,
    @SerializedName("lunch") val lunch: String? = null,
    @SerializedName("dinner") val dinner: String? = null,
)
