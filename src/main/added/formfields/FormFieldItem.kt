package formfields

import com.branelor.media.forms.provider.repository.api.models.FormFieldTypes
import com.google.gson.annotations.SerializedName
import forms.model.ChoiceItem
import forms.model.FormField

/** A field of a media form: its id (the answer's name), title, description, type and, for choices, its options. */
class FormFieldItem(
    @SerializedName("id") val id: String = "",
    @SerializedName("title") val title: String = "",
    @SerializedName("description") val description: String = "",
    @SerializedName("type") val type: FormFieldTypes? = null,
    @SerializedName("options") val options: List<ChoiceItem> = emptyList(),
    @SerializedName("default_text") val defaultTextValue: String = "",
) : FormField(defaultTextValue) {
    val fieldId: String get() = id
}
