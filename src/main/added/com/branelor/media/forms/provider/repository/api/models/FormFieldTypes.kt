package com.branelor.media.forms.provider.repository.api.models

import com.google.gson.annotations.SerializedName

/** The kinds of a media form's fields (the order the form builder switches on). */
enum class FormFieldTypes {
    @SerializedName("text") TEXT,
    @SerializedName("title") TITLE,
    @SerializedName("date_range") DATE_RANGE,
    @SerializedName("dropdown") DROPDOWN,
    @SerializedName("yes_no") YES_NO,
    @SerializedName("email") EMAIL,
    @SerializedName("phone") PHONE,
    @SerializedName("checkboxes") CHECKBOXES,
    @SerializedName("number") NUMBER,
}
