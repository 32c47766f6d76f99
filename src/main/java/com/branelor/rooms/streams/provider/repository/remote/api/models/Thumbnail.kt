/*
 * Gson model for one thumbnail entry with size, name and URL; any field missing from the JSON
 * stays null.
 */
package com.branelor.rooms.streams.provider.repository.remote.api.models

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class Thumbnail(
    @SerializedName("size")
    val size: String? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("url")
    val url: String? = null,
)
