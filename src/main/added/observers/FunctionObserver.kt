package observers

import androidx.lifecycle.Observer

/**
 * Observer that hands each new value to [function]. Kind 7 skips null values, so a live data that
 * has not been set yet (or was reset) triggers nothing.
 */
class FunctionObserver(val kind: Int, private val function: (Any?) -> Unit) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        if (kind == 7 && value == null) return
        function(value)
    }
}
