/*
 * Stand-ins for Compose animation-core internals: the per-dimension float animations of a vectorized
 * spec (Animations), the spring animations with one visibility threshold per dimension
 * (ThresholdSpring), and the float spec that animates each dimension of a vector by its own float
 * animation (VectorizedAnimations; the library's constructor taking Animations is internal).
 */
package animation

import A.t_2
import androidx.compose.animation.core.FloatAnimationSpec
import androidx.compose.animation.core.FloatSpringSpec

interface Animations {
    operator fun get(index: Int): FloatAnimationSpec
}

class ThresholdSpring(dampingRatio: Float, stiffness: Float, threshold: t_2) : Animations {
    private val anims = Array(threshold.b()) { FloatSpringSpec(dampingRatio, stiffness, threshold.a(it)) }
    override fun get(index: Int): FloatAnimationSpec = anims[index]
}

class VectorizedAnimations(private val anims: Animations) {
    fun valueAt(playTimeNanos: Long, initial: t_2, target: t_2, velocity: t_2): t_2 =
        map(initial) { anims[it].getValueFromNanos(playTimeNanos, initial.a(it), target.a(it), velocity.a(it)) }

    fun velocityAt(playTimeNanos: Long, initial: t_2, target: t_2, velocity: t_2): t_2 =
        map(velocity) { anims[it].getVelocityFromNanos(playTimeNanos, initial.a(it), target.a(it), velocity.a(it)) }

    fun endVelocity(initial: t_2, target: t_2, velocity: t_2): t_2 =
        map(velocity) { anims[it].getEndVelocity(initial.a(it), target.a(it), velocity.a(it)) }

    fun durationNanos(initial: t_2, target: t_2, velocity: t_2): Long =
        (0 until initial.b()).maxOfOrNull { anims[it].getDurationNanos(initial.a(it), target.a(it), velocity.a(it)) } ?: 0L

    private inline fun map(like: t_2, value: (Int) -> Float): t_2 =
        like.c().also { for (i in 0 until it.b()) it.e(i, value(i)) }
}

/** Stand-in for measurement's log level enum: the ordinal of a level numbered from 1. */
object EnumIndex {
    @JvmStatic
    fun ordinalOf(level: Int): Int = (level - 1).coerceIn(0, 4)
}
