/*
 * Stand-ins for Compose foundation internals of bring-into-view scrolling: the default scroll
 * animation (internal in BringIntoViewSpec's companion) and a request waiting for its bounds to be
 * shown, resumed through its continuation.
 */
package scroll

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.spring
import coroutines.ResumableTask

object ScrollDefaults {
    val defaultAnimation: AnimationSpec<Float> = spring()
}

class PendingRequest(@JvmField val continuation: ResumableTask)
