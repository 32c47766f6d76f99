// Stand-ins for Compose foundation's fling constants: the platform's scroll friction and Earth's gravity (m/s²).
package constants

import android.view.ViewConfiguration

object ScrollFriction {
    val value: Float get() = ViewConfiguration.getScrollFriction()
}

object StandardGravity {
    const val value = 9.80665f
}
