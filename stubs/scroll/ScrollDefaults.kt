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

/*
 * Compose foundation's bring-into-view and scrollable node internals: a request (its bounds and the
 * caller waiting for them to show), the node that scrolls its content so requests show, and the
 * scrollable node's state.
 */
class BringIntoViewRequest(val currentBounds: () -> Any?, val continuation: kotlin.coroutines.Continuation<Unit>)

class RequestQueue(val requests: Any)

class ScrollAnimationState {
    var scrollDelta = 0f
}

interface ContentInViewNode {
    val bringIntoViewRequests: RequestQueue
    val viewportSize: Long
    var trackingFocusedChild: Boolean
    val animationState: ScrollAnimationState
    fun isMaxVisible(bounds: androidx.compose.ui.geometry.Rect, size: Long): Boolean
    fun focusedChildBounds(): androidx.compose.ui.geometry.Rect?

    companion object {
        /** How far the content still has to scroll; nothing scrolls here. */
        fun calculateScrollDelta(node: ContentInViewNode): Float = 0f
    }
}

interface EnabledNode {
    val enabled: () -> Any?
}

interface LocalConsumerNode

interface ScrollableState {
    fun isScrollInProgress(): Boolean
}

interface OverscrollState {
    fun isInProgress(): Boolean
}

interface ScrollingLogic {
    val scrollableState: ScrollableState
    val isFlinging: androidx.compose.runtime.State<Boolean>
    val overscrollEffect: OverscrollState?
}

interface ScrollableNode {
    val scrollingLogic: ScrollingLogic
}
