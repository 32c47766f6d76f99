package androidx.recyclerview.widget

/*
 * Stands in for the RecyclerView members that its own adapter data observer reaches under minified
 * names (app.classwork.ui.RecyclerViewUpdateObserver kind 7): k = assertNotInLayoutOrScroll,
 * O0 = mState (f: structure changed), a0 = processDataSetCompletelyChanged, L = the adapter helper,
 * m1 = posting updates on animation (every supported SDK), d0 = mHasFixedSize, c0 = mIsAttached,
 * P = the child update runnable, k0 = mAdapterUpdateDuringMeasure, K = mPendingSavedState,
 * T = the adapter (c its restoration policy, a() its item count).
 */
fun RecyclerView.k(message: String?) = assertNotInLayoutOrScroll(message)
val RecyclerView.O0: RecyclerView.State get() = mState
var RecyclerView.State.f: Boolean
    get() = mStructureChanged
    set(value) { mStructureChanged = value }
fun RecyclerView.a0(dispatchItemsChanged: Boolean) = processDataSetCompletelyChanged(dispatchItemsChanged)
val RecyclerView.L: PendingAdapterUpdates get() = PendingAdapterUpdates(this)
val RecyclerView.m1: Boolean get() = true
val RecyclerView.d0: Boolean get() = mHasFixedSize
val RecyclerView.c0: Boolean get() = mIsAttached
val RecyclerView.P: Runnable get() = mUpdateChildViewsRunnable
var RecyclerView.k0: Boolean
    get() = mAdapterUpdateDuringMeasure
    set(value) { mAdapterUpdateDuringMeasure = value }
val RecyclerView.K: Any? get() = mPendingSavedState
val RecyclerView.T: RecyclerView.Adapter<*>? get() = adapter
val RecyclerView.Adapter<*>.c: RecyclerView.Adapter.StateRestorationPolicy get() = stateRestorationPolicy
fun RecyclerView.Adapter<*>.a(): Int = itemCount

/**
 * The adapter helper's queue: d the pending update ops, m(payload, cmd, start, count) a new op,
 * k() whether any wait; b the update types queued, read from the pending ops (the helper keeps its
 * own record of them, so setting b changes nothing).
 */
class PendingAdapterUpdates(private val recyclerView: RecyclerView) {
    val d: ArrayList<*> get() = recyclerView.mAdapterHelper.mPendingUpdates
    var b: Int
        get() = recyclerView.mAdapterHelper.mPendingUpdates.fold(0) { types, op -> types or op.cmd }
        set(@Suppress("UNUSED_PARAMETER") value) {}

    fun m(payload: Any?, cmd: Int, positionStart: Int, itemCount: Int): Any =
        recyclerView.mAdapterHelper.obtainUpdateOp(cmd, positionStart, itemCount, payload)

    fun k(): Boolean = recyclerView.mAdapterHelper.hasPendingUpdates()
}
