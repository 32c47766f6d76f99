package app.events.ui

import androidx.navigation.PopUpToBuilder

/** LOCAL STUB for helper B's build only (the first-commit class is another area's); the integrator drops it. */
class EventsMappingLambda(private val it: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (it) {
            17 -> (p1 as PopUpToBuilder).apply { inclusive = true; saveState = true }
            18 -> (p1 as PopUpToBuilder).inclusive = true
        }
        return Unit
    }
}
