/*
 * Gson model for a translated stream post response carrying its stream id, title and content, all
 * declared non-null.
 */
package com.branelor.rooms.streams.provider.repository.remote.api.models

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class TranslatedStreamPostResponseDTO(
    @SerializedName("streamId")
    val streamId: String,
    @SerializedName("title")
    val title: String,
    @SerializedName("content")
    val content: String,
)
