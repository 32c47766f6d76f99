package com.branelor.media.home.provider.repository.remote.api.models

import com.google.gson.annotations.SerializedName

/** An event of the home feed; dates are ISO-8601 with an offset. */
data class EventResponse(
    @SerializedName("id") val id: Long = 0,
    @SerializedName("title") val title: String? = null,
    @SerializedName("venue") val venue: String? = null,
    @SerializedName("all_day") val allDay: Boolean = false,
    @SerializedName("start_at") val startAt: String? = null,
    @SerializedName("end_at") val endAt: String? = null,
    @SerializedName("section_id") val sectionId: Long = 0,
)

/** A post or article of the home feed. */
data class CombinedFeedResponse(
    @SerializedName("id") val id: Long = 0,
    @SerializedName("type") val type: String? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("content") val content: String? = null,
    @SerializedName("status") val status: String? = null,
    @SerializedName("time_ago") val timeAgo: String? = null,
    @SerializedName("author") val author: String? = null,
    @SerializedName("author_avatar") val authorAvatar: String? = null,
    @SerializedName("cover_image") val coverImage: String? = null,
    @SerializedName("link") val link: String? = null,
    @SerializedName("gallery_images") val galleryImages: List<String>? = null,
    @SerializedName("image_large") val imageLarge: String? = null,
)
