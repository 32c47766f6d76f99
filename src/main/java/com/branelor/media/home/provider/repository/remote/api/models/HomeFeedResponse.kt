/*
 * Describes the home feed payload: three optional lists keyed by their JSON names. Any key missing
 * from the response is left null, not an empty list.
 */
package com.branelor.media.home.provider.repository.remote.api.models

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep

@Keep
data class HomeFeedResponse(
    @SerializedName("events") val events: List<EventResponse>? = null,
    @SerializedName("combined_feed") val combinedFeed: List<CombinedFeedResponse>? = null,
    @SerializedName("menus") val menus: List<MenuResponse>? = null,
)
