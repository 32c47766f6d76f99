package formfields

import com.branelor.media.forms.provider.repository.api.models.FormFieldTypes

/** A field of a media form: its id (the answer's name), title, description and type. */
data class FormFieldItem(
    val id: String,
    val title: String,
    val description: String,
    val type: FormFieldTypes?,
)
