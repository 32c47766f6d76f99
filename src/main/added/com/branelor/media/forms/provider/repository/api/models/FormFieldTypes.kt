package com.branelor.media.forms.provider.repository.api.models

/** The kinds of a media form's fields (the order the form builder switches on). */
enum class FormFieldTypes {
    TEXT,
    TITLE,
    DATE_RANGE,
    DROPDOWN,
    YES_NO,
    EMAIL,
    PHONE,
    CHECKBOXES,
    NUMBER,
}
