package com.branelor.core.ui.customviews

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

/** LOCAL STUB for helper B's build only (the first-commit view is another area's); the integrator drops it. */
class BranelorSwitch(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
    private var listener: (Any?) -> Any? = { }

    fun setOrganizationAlias(organizationAlias: String) {}

    fun setRoomsEnabled(enabled: Boolean) {}

    fun setSwitchChangedListener(listener: (Any?) -> Any?) {
        this.listener = listener
    }
}
