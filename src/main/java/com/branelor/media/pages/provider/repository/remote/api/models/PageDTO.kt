/*
 * Gson model for one page, with an optional name and content string.
 */
package com.branelor.media.pages.provider.repository.remote.api.models

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep

@Keep
data class PageDTO(
    @SerializedName("name") val name: String? = null,
    @SerializedName("content") val content: String? = null
)
