/*
 * Implements a two-argument function object whose tag selects one of several jobs on a captured
 * value. The jobs are composing view content, turning alignments into offsets, checking flow
 * emission contexts, delivering snapshot changes to a Recomposer, a channel or an observer,
 * folding modifiers, and merging paging hints. Each branch casts both arguments and the captured
 * value to the types it expects, so mismatched inputs fail with ClassCastException. Tags 3 and 8
 * are fold steps that take an accumulator and an element, and tags 5 to 7 take a set of changed
 * objects and a Snapshot. Shared state lives only in the captured objects, guarded by their own
 * lock or atomic reference.
 */
package app.lambda

import androidx.compose.ui.platform.AbstractComposeView
import channels.ChangeChannel
import collection.IdentityArraySet
import coroutines.ScopeCoroutine
import flow.SafeCollector
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlinx.coroutines.Job
import paging.HintState
import paging.HintUtils
import paging.LoadType
import paging.ViewportHint
import runtime.Composer
import runtime.Recomposer
import runtime.RecomposerState
import runtime.RuntimeErrors
import runtime.SwitchLambda
import snapshots.Snapshot
import snapshots.SnapshotStateObserver
import snapshots.StateObjectImpl
import ui.Alignment
import ui.ComposedModifier
import ui.EmptyModifier
import ui.Modifier
import ui.ModifierElement
import ui.VerticalAlignment
import unit.IntOffset
import unit.IntSize
import unit.LayoutDirection
import util.IntOffsets

/**
 * Two-argument function whose behaviour is selected by [tag], with [captured] as the value it works on.
 */
class DispatchLambda2(val tag: Int, val captured: Any?) : (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (tag) {
            0 -> {
                val composer = p1 as Composer
                // The group is skipped only when the flag argument masked with 0xb equals 2 and
                // the composer is skipping; otherwise the captured view's content is composed.
                if (((p2 as Number).toInt() and 0xb) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    (captured as AbstractComposeView).a(8, composer)
                }
                Unit
            }
            1 -> {
                val size = (p1 as IntSize).packedValue
                p2 as LayoutDirection
                // Only the height (lower 32 bits) is aligned; x stays 0
                IntOffset(IntOffsets.pack(0, (captured as VerticalAlignment).align(0, (0xffffffffL and size).toInt())))
            }
            2 -> {
                val size = (p1 as IntSize).packedValue
                val layoutDirection = p2 as LayoutDirection
                // Aligns a zero size inside the given size for the layout direction, giving the
                // point where that alignment places content.
                IntOffset((captured as Alignment).align(0L, size, layoutDirection))
            }
            3 -> {
                // Fold step over the emitting context. count grows for each element that matches
                // the collecting context, and any non-Job element that differs returns
                // Int.MIN_VALUE.
                val count = (p1 as Number).toInt()
                val element = p2 as CoroutineContext.Element
                val key = element.key
                val collectElement = (captured as SafeCollector<*>).collectContext[key]
                // For the Job key, the emitting job may reach the collecting job only through
                // ScopeCoroutine links. For example, a ScopeCoroutine whose parent is the
                // collecting job passes; any other kind of job in between stops the walk and
                // causes the throw.
                if (key === Job) {
                    val collectJob = collectElement as Job?
                    var emissionParentJob: Job? = element as Job
                    // Walk up through scope coroutines until the collecting job (or a foreign job) is reached
                    while (true) {
                        if (emissionParentJob == null) {
                            break
                        }
                        if (emissionParentJob === collectJob || emissionParentJob !is ScopeCoroutine<*>) {
                            break
                        }
                        emissionParentJob = emissionParentJob.parent
                    }
                    if (emissionParentJob !== collectJob) {
                        throw IllegalStateException(
                            "Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of "
                                + emissionParentJob + ", expected child of " + collectJob
                                + ".\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'"
                        )
                    }
                    // The Job counts as a match only when the collecting context has a Job of its
                    // own.
                    if (collectJob != null) count + 1 else count
                } else if (element !== collectElement) {
                    Int.MIN_VALUE
                } else {
                    count + 1
                }
            }
            4 -> {
                val composer = p1 as Composer
                // Throws NullPointerException unless the skipping condition holds, in which case
                // the group is skipped.
                if (((p2 as Number).toInt() and 0xb) != 2 || !composer.skipping) {
                    throw NullPointerException()
                }
                composer.skipToGroupEnd()
                Unit
            }
            5 -> {
                val batch = p1 as Set<*>
                p2 as Snapshot

                val composer = captured as Recomposer

                // Changes are recorded only once the state is at least Idle; in earlier states
                // they are dropped and nothing is resumed.
                synchronized(composer.stateLock) {
                    if ((composer.state.value as RecomposerState) >= RecomposerState.Idle) {
                        // An IdentityArraySet is read through its backing array up to itemCount.
                        // Both paths keep every non-StateObjectImpl value, and keep a
                        // StateObjectImpl value only when isReadIn(1) holds.
                        if (batch is IdentityArraySet<*>) {
                            val values = batch.values
                            val count = batch.itemCount
                            for (index in 0 until count) {
                                val value = values[index] as Any
                                if (value !is StateObjectImpl || value.isReadIn(1)) {
                                    composer.snapshotInvalidations.add(value)
                                }
                            }
                        } else {
                            for (value in batch) {
                                if (value is StateObjectImpl && !value.isReadIn(1)) {
                                    continue
                                }
                                composer.snapshotInvalidations.add(value)
                            }
                        }
                        // The ?.resume is applied to this result after the synchronized block
                        // ends, so the continuation runs without stateLock held; a null result
                        // resumes nothing.
                        composer.deriveStateLocked()
                    } else {
                        null
                    }
                }?.resume(Unit)
                Unit
            }
            6 -> {
                val batch = p1 as Set<*>
                p2 as Snapshot

                // The whole set is sent once if any element qualifies. trySend does not suspend,
                // and its result is ignored.
                if (batch.any { it !is StateObjectImpl || it.isReadIn(4) }) {
                    (captured as ChangeChannel).trySend(batch)
                }
                Unit
            }
            7 -> {
                val batch = p1 as Set<*>
                p2 as Snapshot

                // Add new set of changed objects to the pending changes
                while (true) {
                    val observer = captured as SnapshotStateObserver
                    val pending = observer.pendingChanges
                    val old = pending.get()
                    // new is built from old. Null becomes the batch itself, a Set becomes a
                    // two-item list, and a List gets the batch appended as a new list, so old is
                    // never mutated.
                    val new: Collection<Any?> = when (old) {
                        // Initial notification
                        null -> batch

                        // Second notification, transform to a list so from now on we are only adding
                        is Set<*> -> listOf(old, batch)

                        is List<*> -> (old as Collection<Any?>) + listOf(batch)

                        else -> {
                            RuntimeErrors.composeRuntimeError("Unexpected notification")
                            throw NullPointerException()
                        }
                    }

                    do {
                        // After a lost race, the compare-and-set is retried only while pending
                        // still holds old. Once another thread changes it, the outer loop rebuilds
                        // new from the fresh value.
                        if (pending.compareAndSet(old, new)) {
                            // After a successful swap, a drain that returns true hands
                            // SwitchLambda(8, observer) to the observer's executor.
                            if (SnapshotStateObserver.drainChanges(observer)) {
                                observer.onChangedExecutor.invoke(SwitchLambda(8, observer))
                            }
                            return Unit
                        }
                    } while (pending.get() === old)
                }
            }
            8 -> {
                val acc = p1 as Modifier
                var element: Modifier = p2 as ModifierElement
                // A composed modifier is expanded by calling its factory with the empty modifier,
                // this composer and 0, and the result passes through u before being chained. Other
                // elements are chained as given.
                if (element is ComposedModifier) {
                    @Suppress("UNCHECKED_CAST")
                    val factory = element.factory as (Modifier, Composer, Int) -> Modifier
                    val composer = captured as Composer
                    element = com.bumptech.glide.d_2.u(composer, factory(EmptyModifier.instance, composer, 0))
                }
                acc.then(element)
            }
            else -> {
                val prependHint = p1 as HintState
                val appendHint = p2 as HintState
                val hint = captured as ViewportHint
                // Prepend and append are checked separately, so one hint may replace either value,
                // both or neither. Each replacement is also offered to that state's flow without
                // suspending.
                if (HintUtils.shouldPrioritizeOver(hint, prependHint.value, LoadType.PREPEND)) {
                    prependHint.value = hint
                    prependHint.flow.tryEmit(hint)
                }
                if (HintUtils.shouldPrioritizeOver(hint, appendHint.value, LoadType.APPEND)) {
                    appendHint.value = hint
                    appendHint.flow.tryEmit(hint)
                }
                Unit
            }
        }
    }
}
