package D2

import androidx.compose.foundation.interaction.PressInteraction
import kotlinx.coroutines.CoroutineScope

/**
 * Stands in for material-ripple's RippleIndicationInstance (R8-merged name): p adds a press's ripple, D removes it,
 * [H] is its state layer (private in the library).
 */
abstract class d_2(@JvmField val H: Any?) {
    abstract fun p(press: PressInteraction.Press, scope: CoroutineScope)
    abstract fun D(press: PressInteraction.Press)
}
