package app.callbacks

import com.google.android.datatransport.runtime.TransportContext

/** Stands in for transport-runtime's WorkInitializer (R8-merged name): b its event store, c its work scheduler. */
class l(@JvmField val b: Any?, @JvmField val c: Scheduler) {
    /** The work scheduler: a(context, attempt, force) schedules the upload of a context. */
    fun interface Scheduler {
        fun a(context: TransportContext, attempt: Int, force: Boolean)
    }
}
