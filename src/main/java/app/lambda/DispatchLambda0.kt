/*
 * Implements one zero-argument function object whose integer tag selects one of many unrelated
 * jobs on the single captured value. The jobs include focus requests, pressed-state delay checks,
 * scroll bookkeeping, SQLite helper creation, RUM log messages, DataStore file registration, cache
 * invalidation, version packing and grouping of pending composition keys. Each branch first casts
 * the captured value to the type it needs, so a tag paired with a value of another type fails with
 * ClassCastException. The class holds only the tag and the captured value, so any state a branch
 * changes lives in the captured object or in shared singletons such as the DataStore active-file
 * set. Branches run only for side effects return Unit.
 */
package app.lambda

import android.database.sqlite.SQLiteOpenHelper
import android.os.Process
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.InputMethodManager
import androidx.compose.ui.platform.LocalView
import boundary.WordBoundary
import brush.ShaderBrushSpan
import collection.MutableVector
import datastore.DataStoreCore
import datastore.SingleProcessDataStore
import focus.FocusEnterCallback
import focus.FocusTargetNode
import focus.FocusTraversal
import foundation.ClickableNode
import foundation.FocusRequesterNode
import foundation.TapTimeouts
import androidx.compose.ui.geometry.Rect
import geometry.Size
import input.InputMethodManagerImpl
import input.TextInputService
import java.io.File
import java.math.BigInteger
import java.text.BreakIterator
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import layout.LayoutCacheNode
import layout.MeasureCacheNode
import lazy.LazyItemProvider
import lazycontent.LazyContent
import node.DelegatingNode
import node.NodeTraversal
import node.NodeUtils
import paragraph.AndroidParagraph
import rum.ActionRecord
import rum.LastKnownView
import rum.ResourceScope
import rum.ViewScope
import runtime.Composer
import runtime.JoinedKey
import runtime.KeyInfo
import runtime.Pending
import runtime.RuntimeValue
import scroll.BringIntoViewRequest
import scroll.ContentInViewNode
import scroll.EnabledNode
import scroll.LocalConsumerNode
import scroll.ScrollableNode
import sdk.SdkCore
import sqlite.DbRefHolder
import sqlite.FrameworkOpenHelper
import sqlite.OpenHelper
import textlayout.CharSequenceCharacterIterator
import textlayout.LayoutHelper
import textlayout.TextLayout
import textselection.IndexedPredicate
import textselection.ScopeHolder
import textselection.SelectionManager
import textselection.SelectionOption
import time.AppStartTimeProvider
import toggle.ToggleState
import ui.ModifierNode
import util.FocusActions
import version.Version
import wrappers.DataStoreWrapper

/**
 * Zero-argument function whose behaviour is selected by [tag], with [captured] as the value it works on.
 */
class DispatchLambda0(val tag: Int, val captured: Any?) : () -> Any? {
    override fun invoke(): Any? {
        // Tags 1 and 26 use a bare return inside their branch, which leaves invoke directly
        // instead of yielding a value from the when.
        return when (tag) {
            0 -> {
                // Only the cast is performed, so this branch fails for a value of the wrong type
                // and otherwise just yields Unit.
                captured as PlatformHost
                Unit
            }
            1 -> {
                // The result is true when the composition-local flag read below is set, or when
                // some ancestor ViewGroup of the hosting View reports
                // shouldDelayChildPressedState.
                val scrollableParent = captured as ClickableNode

                if (!(scrollableParent.readLocal(androidx.compose.foundation.gestures.a_2.d) as Boolean)) {
                    val tapDelay = TapTimeouts.delay
                    // The LocalView value must be a View, and the walk starts at its parent, not
                    // at the view itself.
                    var parent = (NodeUtils.currentValueOf(scrollableParent, LocalView) as View).parent
                    // Look for an ancestor view that delays pressed state of its children
                    while (true) {
                        if (parent == null || parent !is ViewGroup) {
                            // A null or non-ViewGroup parent ends the search, and this return
                            // exits invoke with false, not just the loop.
                            return false
                        }
                        if (parent.shouldDelayChildPressedState()) {
                            break
                        }
                        parent = parent.parent
                    }
                }
                true
            }
            2 -> {
                val requester: ModifierNode = captured as FocusRequesterNode
                // First phase: scan requester.node and its delegates. When a node has more than
                // one delegate of the focus kind, they are kept on the delegates stack; a single
                // such delegate is followed in place without allocating.
                var current: ModifierNode? = requester.node
                var delegates: MutableVector<ModifierNode>? = null
                var result = false
                // 0x400 marks focus target nodes in the kind sets
                while (true) {
                    val enterCallback = FocusEnterCallback.instance
                    // When the self scan yields no further node, the code falls back to a
                    // depth-first search of descendants, and only this path checks that the node
                    // is attached.
                    if (current == null) {
                        val self = requester.node
                        if (!self.isAttached) {
                            throw IllegalStateException("visitChildren called on an unattached node")
                        }
                        // Stack of branches to visit. Popping from the end makes the search
                        // depth-first, in whatever order addLayoutNodeChildren pushes children.
                        val branches = MutableVector<ModifierNode>(arrayOfNulls(16))
                        val child = self.child
                        if (child == null) {
                            NodeTraversal.addLayoutNodeChildren(branches, self)
                        } else {
                            branches.add(child)
                        }
                        outer@ while (branches.isNotEmpty()) {
                            val removed = branches.removeAt(branches.size - 1) as ModifierNode
                            // A whole modifier chain whose aggregate kind set holds no focus nodes
                            // is skipped, going straight to its layout children.
                            if ((removed.aggregateChildKindSet and 0x400) == 0) {
                                NodeTraversal.addLayoutNodeChildren(branches, removed)
                                continue
                            }
                            var branch: ModifierNode? = removed
                            // The chain is walked until the first node with the focus bit. That
                            // node's delegates are searched, then the break below ends the chain
                            // walk and control returns to the branch stack.
                            while (branch != null) {
                                if ((branch.kindSet and 0x400) != 0) {
                                    var branchDelegates: MutableVector<ModifierNode>? = null
                                    var target: ModifierNode? = branch
                                    while (target != null) {
                                        // The first FocusTargetNode found wins. A focusable one is
                                        // asked to take focus directly; otherwise focus entry is
                                        // passed to its children. Either way the whole search
                                        // ends.
                                        if (target is FocusTargetNode) {
                                            result = if (target.fetchFocusProperties().canFocus) {
                                                FocusActions.performRequestFocus(target)
                                            } else {
                                                FocusTraversal.findChildCorrespondingToFocusEnter(target, 7, enterCallback)
                                            }
                                            break@outer
                                        }
                                        if ((target.kindSet and 0x400) != 0 && target is DelegatingNode) {
                                            var delegate = target.delegate
                                            var count = 0
                                            while (delegate != null) {
                                                if ((delegate.kindSet and 0x400) != 0) {
                                                    count++
                                                    if (count == 1) {
                                                        target = delegate
                                                    } else {
                                                        if (branchDelegates == null) {
                                                            branchDelegates = MutableVector<ModifierNode>(arrayOfNulls(16))
                                                        }
                                                        if (target != null) {
                                                            branchDelegates.add(target)
                                                            target = null
                                                        }
                                                        branchDelegates.add(delegate)
                                                    }
                                                }
                                                delegate = delegate.child
                                            }
                                            // Exactly one matching delegate: continue with it as
                                            // the target without using the stack.
                                            if (count == 1) {
                                                continue
                                            }
                                        }
                                        // With two or more matches, all of them were pushed, so
                                        // the next target comes from the stack.
                                        target = NodeTraversal.pop(branchDelegates)
                                    }
                                    break
                                }
                                branch = branch.child
                            }
                        }
                        break
                    }
                    val visited = current
                    if (visited !is FocusTargetNode) {
                        if ((visited.kindSet and 0x400) != 0 && visited is DelegatingNode) {
                            var delegate = visited.delegate
                            var count = 0
                            while (delegate != null) {
                                if ((delegate.kindSet and 0x400) != 0) {
                                    count++
                                    if (count == 1) {
                                        current = delegate
                                    } else {
                                        if (delegates == null) {
                                            delegates = MutableVector<ModifierNode>(arrayOfNulls(16))
                                        }
                                        if (current != null) {
                                            delegates.add(current)
                                            current = null
                                        }
                                        delegates.add(delegate)
                                    }
                                }
                                delegate = delegate.child
                            }
                            if (count == 1) {
                                continue
                            }
                        }
                        // A node that delegates nothing of the focus kind moves on to the next
                        // stacked delegate. When the stack yields nothing, current becomes null,
                        // which starts the descendant search.
                        current = NodeTraversal.pop(delegates)
                        continue
                    }
                    // Reached when requester.node itself or one of its delegates is a
                    // FocusTargetNode, so no descendant search is done.
                    result = if (visited.fetchFocusProperties().canFocus) {
                        FocusActions.performRequestFocus(visited)
                    } else {
                        FocusTraversal.findChildCorrespondingToFocusEnter(visited, 7, enterCallback)
                    }
                    break
                }
                // This is false when neither phase reached a FocusTargetNode; otherwise it is the
                // outcome of the focus request or the focus-enter search.
                result
            }
            // The enabled lambda is evaluated anew on every call, and its result must be a Boolean
            // or the cast fails.
            3 -> (captured as EnabledNode).enabled.invoke() as Boolean
            4 -> {
                val node = captured as ContentInViewNode
                // Requests are served from the end of the vector, so the last-added request is
                // checked first.
                val queue = node.bringIntoViewRequests
                // Resume every request whose bounds are already fully visible
                while (true) {
                    val hasRequests = (queue.requests as MutableVector<*>).isNotEmpty()
                    if (!hasRequests) {
                        break
                    }
                    val requests = queue.requests as MutableVector<*>
                    if (requests.isEmpty()) {
                        throw NoSuchElementException("MutableVector is empty.")
                    }
                    val last = requests.size - 1
                    val bounds = (requests.content[last] as BringIntoViewRequest).currentBounds.invoke() as Rect?
                    if (if (bounds == null) false else !node.isMaxVisible(bounds, node.viewportSize)) {
                        break
                    }
                    (requests.removeAt(requests.size - 1) as BringIntoViewRequest).continuation.resume(Unit)
                }
                // Tracking of the focused child stops once its bounds fit in the viewport; null
                // bounds leave tracking on.
                if (node.trackingFocusedChild) {
                    val bounds = node.focusedChildBounds()
                    if (bounds != null && node.isMaxVisible(bounds, node.viewportSize)) {
                        node.trackingFocusedChild = false
                    }
                }
                // Computed after the queue and the tracking flag have been updated, so it sees
                // their new values.
                val scrollDelta = ContentInViewNode.calculateScrollDelta(node)
                node.animationState.scrollDelta = scrollDelta
                Unit
            }
            5 -> {
                val scrollingLogic = (captured as ScrollableNode).scrollingLogic
                // True while the scrollable state reports scrolling, a fling is flagged, or
                // overscroll is running; a null overscrollEffect counts as not running.
                scrollingLogic.scrollableState.isScrollInProgress() ||
                    (scrollingLogic.isFlinging.value as Boolean) ||
                    scrollingLogic.overscrollEffect?.isInProgress() == true
            }
            6 -> {
                // The local's value is read and discarded, and the branch returns Unit.
                NodeUtils.currentValueOf(captured as LocalConsumerNode, CompositionLocals.platformLocal)
                Unit
            }
            7 -> {
                val openHelper = captured as FrameworkOpenHelper
                // The no-backup directory is used only when a name is set and useNoBackupDirectory
                // is on. The database then lives at that directory's absolute path joined with the
                // name; for example, the name app.db gives noBackupFilesDir/app.db.
                val buildBasicSQLiteOpenHelper: SQLiteOpenHelper = if (openHelper.name != null && openHelper.useNoBackupDirectory) {
                    val context = openHelper.context
                    val noBackupFilesDir = context.noBackupFilesDir
                    val databaseFile = File(noBackupFilesDir, openHelper.name).absolutePath
                    // Each call builds a helper with its own new DbRefHolder, so helpers made by
                    // separate calls share none.
                    OpenHelper(
                        openHelper.context,
                        databaseFile,
                        DbRefHolder(),
                        openHelper.callback,
                        openHelper.allowDataLossOnRecovery
                    )
                } else {
                    // Otherwise the name is passed through unchanged, including when it is null.
                    OpenHelper(
                        openHelper.context,
                        openHelper.name,
                        DbRefHolder(),
                        openHelper.callback,
                        openHelper.allowDataLossOnRecovery
                    )
                }
                // Write-ahead logging follows the captured flag in both branches and is set before
                // the helper is returned.
                buildBasicSQLiteOpenHelper.setWriteAheadLoggingEnabled(openHelper.writeAheadLoggingEnabled)
                buildBasicSQLiteOpenHelper
            }
            // Locale.US keeps the formatted message the same whatever the device locale. Tags 17
            // to 20 below format the same way, each filling %s from the captured RUM object's
            // name, url or type.
            8 -> String.format(
                Locale.US,
                "No RumMonitor for the SDK instance with name %s found, returning no-op implementation.",
                (captured as SdkCore).name
            )
            // Each call builds a new provider over the content, with an empty map.
            9 -> LazyItemProvider(captured as LazyContent, emptyMap<Any?, Any?>())
            10 -> {
                // Returns a new WordBoundary. Along the way, a word BreakIterator is created for
                // the paint's text locale and given the paragraph's laid-out text.
                val paragraph = captured as AndroidParagraph
                val textLocale = paragraph.paragraphIntrinsics.textPaint.textLocale
                val text = paragraph.textLayout.layout.text
                val wordBoundary = WordBoundary(17)
                val length = text.length
                if (text.length < 0) {
                    throw IllegalArgumentException("input start index is outside the CharSequence")
                }
                if (length < 0 || length > text.length) {
                    throw IllegalArgumentException("input end index is outside the CharSequence")
                }
                val wordInstance = BreakIterator.getWordInstance(textLocale)
                Math.max(0, -50)
                Math.min(text.length, length + 50)
                wordInstance.setText(CharSequenceCharacterIterator(length, text))
                wordBoundary
            }
            // Each call wraps the layout in a new helper.
            11 -> LayoutHelper((captured as TextLayout).layout)
            12 -> {
                captured as AppStartTimeProvider
                // Estimates the process start on the System.nanoTime clock. elapsed is the
                // milliseconds since process start on the elapsedRealtime clock; it is converted
                // to nanoseconds and subtracted from the current nanoTime. Example: a process
                // started 1500 ms ago gives nanoTime minus 1,500,000,000.
                val elapsed = SystemClock.elapsedRealtime() - Process.getStartElapsedRealtime()
                System.nanoTime() - TimeUnit.MILLISECONDS.toNanos(elapsed)
            }
            13 -> {
                // Produces the backing file and registers it in the shared active set by absolute
                // path, so two File objects for the same path count as the same file.
                val file = (captured as SingleProcessDataStore).produceFile.invoke() as File
                val absolutePath = file.absolutePath
                // The check and the add share one lock, so two stores opening the same path at
                // once cannot both pass; the second gets IllegalStateException from check.
                synchronized(SingleProcessDataStore.activeFilesLock) {
                    val activeFiles = SingleProcessDataStore.activeFiles
                    check(!activeFiles.contains(absolutePath)) {
                        "There are multiple DataStores active for the same file: $file. You " +
                            "should either maintain your DataStore as a singleton or confirm that " +
                            "there is no two DataStore's active on the same file (by confirming " +
                            "that the scope is cancelled)."
                    }
                    activeFiles.add(absolutePath)
                }
                file
            }
            // Each call wraps the core in a new wrapper.
            14 -> DataStoreWrapper(captured as DataStoreCore)
            15 -> {
                val node = captured as LayoutCacheNode
                // The cache is cleared first, so the layer, measure and placement invalidations
                // that follow are issued with no cached state left; the branch then returns true.
                node.cachedState.value = null

                NodeUtils.invalidateLayer(node)
                NodeUtils.invalidateMeasurement(node)
                NodeUtils.invalidatePlacement(node)
                true
            }
            16 -> {
                val node = captured as MeasureCacheNode
                // Same sequence as tag 15, applied to the measure cache node.
                node.cachedState.value = null

                NodeUtils.invalidateLayer(node)
                NodeUtils.invalidateMeasurement(node)
                NodeUtils.invalidatePlacement(node)
                true
            }
            17 -> String.format(
                Locale.US,
                "Attempting to start a new session on the last known view (%s) failed because that view has been disposed. ",
                (captured as LastKnownView).viewName
            )
            18 -> String.format(
                Locale.US,
                "The computed duration for your resource: %s was 0 or negative. In order to keep the resource event we forced it to 1ns.",
                (captured as ResourceScope).url
            )
            19 -> {
                // The action type fills the first %s and the action name fills the second.
                val action = captured as ActionRecord
                String.format(
                    Locale.US,
                    "RUM Action (%s on %s) was dropped, because another action is still active for the same view",
                    action.type,
                    action.name
                )
            }
            20 -> String.format(
                Locale.US,
                "The computed duration for the view: %s was 0 or negative. In order to keep the view we forced it to 1ns.",
                (captured as ViewScope).viewName
            )
            // Sets the selection manager's state to the default option; the value returned by
            // update is this branch's result.
            21 -> SelectionManager.stateOf(captured as SelectionManager).update(SelectionOption.DEFAULT)
            22 -> {
                val holder = captured as ScopeHolder
                // Nothing happens when holder.value is null. Otherwise matching entries are
                // removed, and the scope is invalidated through its owner, a step skipped when
                // either the scope or the owner is null.
                if (holder.value != null) {
                    holder.entries.removeAll(IndexedPredicate(1, 3))

                    val scope = holder.scope
                    if (scope != null) {
                        scope.owner?.invalidate(scope, null)
                    }
                }
                Unit
            }
            // Looks up the system service through the view's context; the cast fails if the
            // service returned is not an InputMethodManager.
            23 -> (captured as InputMethodManagerImpl).view.context.getSystemService(android.content.Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // fullEditor is passed as false, so the connection is a basic one rather than a full
            // editor.
            24 -> BaseInputConnection((captured as TextInputService).view, false)
            25 -> {
                val state = captured as ToggleState
                // Reads the state and writes back its negation, so toggled must hold a Boolean.
                val toggled = !(state.toggled.value as Boolean)
                state.toggled.value = toggled
                Unit
            }
            26 -> {
                val span = captured as ShaderBrushSpan
                // A shader is made only when the size is specified and not empty, and the return
                // hands it straight out of invoke; in every other case the result is null.
                if ((span.size.value as Size).packedValue != Size.UNSPECIFIED) {
                    val sizeState = span.size
                    if (!Size.isEmpty((sizeState.value as Size).packedValue)) {
                        val packedSize = (sizeState.value as Size).packedValue
                        return span.shaderBrush.createShader(androidx.compose.ui.geometry.Size(packedSize))
                    }
                }
                null
            }
            27 -> {
                val version = captured as Version
                // Places major at bit 64 and up, minor in bits 32 to 63 and patch in bits 0 to 31.
                // For example, 1.2.3 gives 2^64 + 2·2^32 + 3 = 18446744082299486211. Values order
                // by major, then minor, then patch, as long as minor and patch stay between 0 and
                // 2^32 − 1.
                BigInteger.valueOf(version.major.toLong()).shiftLeft(32)
                    .or(BigInteger.valueOf(version.minor.toLong())).shiftLeft(32)
                    .or(BigInteger.valueOf(version.patch.toLong()))
            }
            // Instances made by the secondary constructor carry this tag, so invoking them throws
            // NullPointerException.
            28 -> throw NullPointerException()
            else -> {
                // Group the pending key infos by their (possibly joined) key
                val map = HashMap<Any, LinkedHashSet<Any>>()
                val pending = captured as Pending
                val size = pending.keyInfos.size
                for (index in 0 until size) {
                    val keyInfo = pending.keyInfos[index] as KeyInfo
                    val objectKey = keyInfo.objectKey
                    // A key info with an object key is grouped under a JoinedKey of key and object
                    // key; one without is grouped under its plain key. For example, two infos with
                    // key 5 and no object key land in one set under 5.
                    val key: Any = if (objectKey != null) {
                        JoinedKey(keyInfo.key, keyInfo.objectKey)
                    } else {
                        keyInfo.key
                    }
                    // Each set keeps first-insertion order, and a KeyInfo equal to one already
                    // present is not added twice.
                    map.getOrPut(key) { LinkedHashSet() }.add(keyInfo)
                }
                map
            }
        }
    }

    /**
     * Builds a tag-28 instance that captures the composer; the value argument is not stored.
     */
    constructor(composer: Composer, value: RuntimeValue) : this(28, composer)
}
