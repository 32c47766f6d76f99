package com.branelor.core.ui.customviews

import android.content.Context
import android.util.AttributeSet
import android.widget.RadioGroup
import com.google.android.material.R
import com.google.android.material.radiobutton.MaterialRadioButton

/** A radio button that a second tap unchecks, leaving its group with no choice. */
class ToggleableRadioButton(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    MaterialRadioButton(context, attrs, defStyleAttr) {

    /**
     * The form builder's form: [defaultsMask] says which arguments take their defaults (6: attrs and
     * style; the style is the theme's radio button style, as a radio button built from code gets).
     */
    constructor(context: Context, attrs: AttributeSet?, defaultsMask: Int, defStyleAttr: Int) :
        this(context, if (defaultsMask and 2 != 0) null else attrs, if (defaultsMask and 4 != 0) R.attr.radioButtonStyle else defStyleAttr)

    override fun toggle() {
        if (isChecked) (parent as? RadioGroup)?.clearCheck() ?: run { isChecked = false } else super.toggle()
    }
}
