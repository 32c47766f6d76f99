package Q

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.TweenSpec
import kotlinx.coroutines.CoroutineScope

/** Stands in for material-ripple's RippleKt: [a] the default state layer animation. */
object r_2 {
    @JvmField val a = TweenSpec<Float>(15, easing = LinearEasing)
}

/** Stands in for the state layer's incoming animation (StateLayer.handleInteraction's lambda): its alpha goes to [target]. */
class v_2(private val layer: F.v_2, private val target: Float, private val spec: AnimationSpec<Float>, completion: Any?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        layer.alpha.animateTo(target, spec)
    }
}

/** Stands in for the state layer's outgoing animation: its alpha goes back to 0. */
class w_2(private val layer: F.v_2, private val spec: AnimationSpec<Float>, completion: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        layer.alpha.animateTo(0f, spec)
    }
}
