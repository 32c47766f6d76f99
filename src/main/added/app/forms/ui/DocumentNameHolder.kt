package app.forms.ui

import com.branelor.media.forms.provider.repository.api.models.FormFieldTypes

/** The form builder's input kinds by field type: 1 e-mail, 3 phone or number, 4 picked (no keyboard), else text. */
object DocumentNameHolder {
    @JvmField
    val formFieldTypesMap = IntArray(FormFieldTypes.values().size).also { map ->
        map[FormFieldTypes.EMAIL.ordinal] = 1
        map[FormFieldTypes.PHONE.ordinal] = 3
        map[FormFieldTypes.NUMBER.ordinal] = 3
        map[FormFieldTypes.DATE_RANGE.ordinal] = 4
    }
}
