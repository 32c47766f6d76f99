package app.dining.data

import com.google.gson.annotations.SerializedName

/** The dining disclaimer as the service gives it: [id] the statement's address (empty: the default one), [date] its link text. */
class MenuRequestPayload(@SerializedName("url") val id: String = "", @SerializedName("title") val date: String = "")
