/*
 * Stand-ins for Compose foundation internals: a clickable node that reads modifier locals, a focus
 * requester node, and the platform tap timeout after which a press shows.
 */
package foundation

import android.view.ViewConfiguration
import ui.ModifierNode

interface ClickableNode {
    fun readLocal(key: Any): Any?
}

interface FocusRequesterNode : ModifierNode

object TapTimeouts {
    val delay: Long get() = ViewConfiguration.getTapTimeout().toLong()
}
