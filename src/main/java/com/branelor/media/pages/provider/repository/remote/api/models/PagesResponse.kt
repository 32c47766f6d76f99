/*
 * Gson model wrapping the list of pages; the list may be null.
 */
package com.branelor.media.pages.provider.repository.remote.api.models

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep

@Keep
data class PagesResponse(
    @SerializedName("pages") val pages: List<PageDTO>? = null
)
