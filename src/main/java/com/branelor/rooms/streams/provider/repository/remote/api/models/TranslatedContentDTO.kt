/*
 * Gson model for translated text that accepts either the "instructions" or "body" key, and either
 * "name" or "title"; absent fields stay null.
 */
package com.branelor.rooms.streams.provider.repository.remote.api.models

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class TranslatedContentDTO(
    @SerializedName(value = "instructions", alternate = ["body"])
    val instructions: String? = null,

    @SerializedName(value = "name", alternate = ["title"])
    val name: String? = null,
)
