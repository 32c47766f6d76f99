/*
 * Top-level home payload that pairs the feed with its metadata. Either part may be null when its
 * key is missing.
 */
package com.branelor.media.home.provider.repository.remote.api.models

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep

@Keep
data class HomeSectionResponse(
    @SerializedName("home") val home: HomeFeedResponse? = null,
    @SerializedName("meta") val meta: HomeMetaResponse? = null,
)
