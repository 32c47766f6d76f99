package datepicker

import android.view.View
import android.widget.Checkable

/**
 * Stands in for the internals of material's MaterialDatePicker (the library keeps them private),
 * as its header toggle uses them: [t1] the confirm button, [r1] the toggle, [g1] the input mode
 * (0 calendar, 1 text), s0() the date selector (H its selection), y0() the toggle's description and
 * w0() the picker of the input mode.
 */
class MaterialDatePicker<S>(@JvmField val t1: View, @JvmField val r1: Checkable) {
    @JvmField var g1 = 0
    private val selector = Selector()

    fun s0() = selector

    fun y0(toggle: Checkable) {}

    fun w0() {}

    class Selector {
        @JvmField var H: Any? = null
    }
}
