package app.dispatch

import app.target.DispatchTarget

/** Delivers an event to a target. */
fun interface EventDispatcher {
    fun dispatch(target: DispatchTarget, event: DispatchEvent)
}

/** What an [EventDispatcher] delivers. */
interface DispatchEvent
