package com.branelor.api.models

import com.google.gson.annotations.SerializedName

/** The paging part of a list response: [links] to the other pages. */
data class MetaResponse(
    @SerializedName("links") val links: MetaLinks? = null,
)

/** Links to pages of a list; [last] is the last page's URL (its page_no gives the page count). */
data class MetaLinks(
    @SerializedName("first") val first: String? = null,
    @SerializedName("last") val last: String? = null,
)
