package model

import com.branelor.chat.provider.repository.remote.models.ChatThreadDTO
import com.google.gson.annotations.SerializedName

/** One page of a thread listing: its [items], the listing's [status] (0 or more when it went well) and the token of the next page ("" at the end). */
data class PagedResponse(
    @SerializedName("items") val items: List<ChatThreadDTO> = emptyList(),
    @SerializedName("status") val status: Int? = null,
    @SerializedName("next_page_token") val nextPageToken: String = "",
)
