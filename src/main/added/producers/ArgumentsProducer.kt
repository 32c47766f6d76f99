package producers

import android.app.Activity
import android.os.Bundle

/**
 * The arguments of a screen, chosen by kind over a target. Kind 26 (the gallery activity): the
 * extras of the intent that started it, as navigation passes an activity destination's arguments.
 */
class ArgumentsProducer(val kind: Int, private val target: Any) : () -> Bundle {
    override fun invoke(): Bundle = when (kind) {
        26 -> {
            val activity = target as Activity
            activity.intent?.extras ?: throw IllegalStateException("Activity $activity has null extras")
        }
        else -> throw IllegalArgumentException("Unknown arguments producer kind $kind")
    }
}
