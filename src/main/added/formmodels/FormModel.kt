package formmodels

import com.google.gson.annotations.SerializedName
import formfields.FormFieldItem

/** A media form: its header, title, fields and the address its answers are posted to. */
data class FormModel(
    @SerializedName("title") val title: String = "",
    @SerializedName("header_text") val headerText: String = "",
    @SerializedName("header_color") val headerColor: String = "",
    @SerializedName("subheader_text") val subheaderText: String = "",
    @SerializedName("submit_form_url") val submitFormUrl: String = "",
    @SerializedName("fields") val fields: List<FormFieldItem> = emptyList(),
)
