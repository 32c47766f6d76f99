/*
 * Gson request body asking for the stream with the given id to be translated into a target
 * language.
 */
package com.branelor.rooms.streams.provider.repository.remote.api.models

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class TranslatePostRequestDTO(
    @SerializedName("stream_id")
    val streamId: String,
    @SerializedName("language_to_translate")
    val language: String,
)
