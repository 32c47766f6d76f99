// AndroidComposeView's views handler is internal to Compose UI.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.animation.core

import anchors.DragAnchorState
import calls.TrackingRequest
import utils.ListUtils
import consent.ConsentType
import convert.DurationConverter
import datastore.DataStoreSpec
import drag.DragChange
import drag.DragState
import drawer.BindingHolder
import drawer.CloseDrawerTask
import drawer.DrawerPanelState
import drawer.DrawerPanelValue
import errors.ThrowableUtils
import events.EventSink
import hashing.HashCombiner
import graphics.LayerDescriptor
import hosts.LayoutHost
import callbacks.Callback
import lambdas.Producer
import layout.PlaceScope
import measure.MeasurementState
import measure.MeasurementStates
import nodes.LayoutCoordinator
import nodes.LayoutNodeUtils
import nodes.PlaceableWrapper
import nodes.PlacementModifier
import numbers.NumberUtils
import platform.AccessibilityBridge
import platform.AttachStateListener
import platform.ScrollTracker
import platform.SemanticsNodeWrapper
import results.UnitValue
import retry.RetryPolicy
import routing.FragmentRouteNavigator
import routing.RouteEntry
import screens.ScreenFragment
import sets.IdentityValueSet
import state.FloatHolder
import state.ObjectSetHolder
import storage.FolderRef
import tasks.TaskBuilders
import tasks.TaskScope
import text.StringUtils
import tracking.Listener
import tracking.ListenerHolder
import units.TimeUtils
import viewcallbacks.ViewCallback
import viewcallbacks.ViewCallbackRegistry
import viewcompat.ViewAnimatorHelper

import android.content.Context
import android.util.Log
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.platform.AndroidComposeView
import androidx.compose.ui.viewinterop.AndroidViewHolder

import java.io.File
import java.util.Locale
import java.util.concurrent.CountDownLatch

import kotlin.jvm.internal.Lambda

/**
 * Zero-argument lambda whose body is chosen by [arm]; [seed] and [payload]
 * hold the values it captured.
 */
class LambdaDispatch : Lambda<Any?>, Producer {

    /**
     * Selects which branch of invoke runs. The general constructor accepts any value, and any
     * number outside 0 to 20 falls through to the layer-attach branch.
     */
    @JvmField
    val arm: Int

    /**
     * Its expected type depends on arm and is checked only by the cast inside the matching branch,
     * so a mismatched pair fails with ClassCastException when invoked, not when constructed.
     */
    @JvmField
    val seed: Any?

    @JvmField
    val payload: Any?

    constructor(arm: Int, seed: Any?, payload: Any?) : super(0) {
        this.arm = arm
        this.seed = seed
        this.payload = payload
    }

    /**
     * Sets up arm 17 with the navigator as seed and the fragment as payload. The entry is accepted
     * but not stored, so the branch walks every pending entry rather than this one.
     */
    constructor(fragment: ScreenFragment, entry: RouteEntry, navigator: FragmentRouteNavigator) : super(0) {
        this.arm = 17
        this.seed = navigator
        this.payload = fragment
    }

    /**
     * Sets up arm 16 with the navigator as seed and the entry as payload. The flag is not stored.
     */
    constructor(navigator: FragmentRouteNavigator, entry: RouteEntry, flag: Boolean) : super(0) {
        this.arm = 16
        this.seed = navigator
        this.payload = entry
    }

    /**
     * Sets up arm 10 with DrawerPanelValue.Closed fixed as the seed, so invoking it yields a
     * drawer state that starts closed and is guarded by confirmChange.
     */
    constructor(confirmChange: Callback) : super(0) {
        this.arm = 10
        this.seed = DrawerPanelValue.Closed
        this.payload = confirmChange
    }

    /**
     * Side-effect branches return UnitValue.INSTANCE. Computing branches return a String, File,
     * MeasurementState (possibly null), DrawerPanelState or Boolean.
     */
    override fun invoke(): Any? {


            return when (arm) {

                // Arm 0 forwards payload to the sink unchanged, including null.
                0 -> {
                    val sink = seed as EventSink
                    sink.send(payload)

                    UnitValue.INSTANCE
                }

                // Arm 1 detaches an Android view holder: it removes the holder from the views
                // handler's layout, then clears both directions of the holder-to-layout-node
                // mapping.
                1 -> {
                    val view = seed as AndroidComposeView
                    val handler = view.androidViewsHandler
                    val holder = payload as AndroidViewHolder
                    handler.removeViewInLayout(holder)
                    val layoutNodeToHolder = view.androidViewsHandler.layoutNodeToHolder
                    // Removing from holderToLayoutNode first yields the node key needed for the
                    // reverse map. If the holder had no entry, layoutNode is null and null is
                    // passed to the second remove.
                    val layoutNode = view.androidViewsHandler.holderToLayoutNode.remove(holder)
                    layoutNodeToHolder.remove(layoutNode)
                    val animatorMap = ViewAnimatorHelper.animators
                    // Resets the holder's accessibility importance to the platform's automatic
                    // mode (0) now that it is off the tree.
                    holder.setImportantForAccessibility(0)
                    UnitValue.INSTANCE
                }

                // Arm 2 reacts to scrolling of one semantics node. It compares the current x/y
                // providers with the last seen values and touches accessibility state only when
                // one of them moved.
                2 -> {
                    val tracker = seed as ScrollTracker
                    val xMetric = tracker.xProvider
                    val yMetric = tracker.yProvider
                    val lastX = tracker.lastX
                    val lastY = tracker.lastY
                    // dx is zero when either the provider or the stored value is missing, as on a
                    // first run with lastX null. With lastX 10 and a provider returning 25, dx is
                    // 15.
                    val dx = if (xMetric != null && lastX != null) {
                        (xMetric.provider.invoke() as Number).toFloat() - lastX
                    } else 0f
                    val dy = if (yMetric != null && lastY != null) {
                        (yMetric.provider.invoke() as Number).toFloat() - lastY
                    } else 0f

                    if (dx != 0f || dy != 0f) {
                        val bridge = payload as AccessibilityBridge
                        val virtualId = bridge.toVirtualId(tracker.nodeId)
                        // The bounds of the accessibility-focused node are refreshed first, so the
                        // focus rectangle follows the scroll.
                        val focusedSn = bridge.nodeMap()[bridge.focusedId] as SemanticsNodeWrapper?
                        if (focusedSn != null) {
                            // boundsOf can throw IllegalStateException. The exception is swallowed
                            // so the rest of the update still runs.
                            try {
                                bridge.accessibilityNode?.setBoundsInScreen(
                                    bridge.boundsOf(focusedSn)
                                )
                            } catch (ignored: IllegalStateException) {}
                        }
                        // Invalidating the host view redraws the focus highlight at the new
                        // bounds.
                        bridge.view.invalidate()
                        // The scrolled node is looked up by its virtual id. Pending metrics and
                        // the layout-change notice are recorded only if it still has a semantics
                        // entity with a layer node.
                        val sn = bridge.nodeMap()[virtualId] as SemanticsNodeWrapper?
                        if (sn != null) {
                            val semanticsEntity = sn.semanticsEntity
                            if (semanticsEntity != null) {
                                val layerNode = semanticsEntity.layerNode
                                if (layerNode != null) {
                                    if (xMetric != null) bridge.pendingX[virtualId] = xMetric
                                    if (yMetric != null) bridge.pendingY[virtualId] = yMetric
                                    bridge.notifyLayoutChanged(layerNode)
                                }
                            }
                        }
                    }
                    // The last values are stored even when nothing moved, so the next call
                    // measures its delta from this point.
                    if (xMetric != null) tracker.lastX = xMetric.provider.invoke() as Float
                    if (yMetric != null) tracker.lastY = yMetric.provider.invoke() as Float
                    UnitValue.INSTANCE
                }

                // Arm 3 unregisters the attach-state listener from the compose view.
                3 -> {
                    val composeView = seed as AbstractComposeView
                    val listener = payload as AttachStateListener
                    composeView.removeOnAttachStateChangeListener(listener)
                    UnitValue.INSTANCE
                }

                // Arm 4 passes the callback to the registry's updateMap.
                4 -> {
                    val registry = seed as ViewCallbackRegistry
                    val callback = payload as ViewCallback
                    registry.updateMap(callback)
                    UnitValue.INSTANCE
                }

                // Arm 5 only builds a message naming the tag and the request url; nothing is sent
                // or tracked here.
                5 -> {
                    val tag = seed as String
                    "$tag for OkHttp instrumentation is not found, " +
                                    "skipping tracking of request with url=${(payload as TrackingRequest).request.url}"
                }

                // Arm 6 returns the cached measurement if there is one. Otherwise it converts the
                // host layout's timestamp to nanoseconds and offsets it from
                // MeasurementStates.ZERO, or returns null when the host has no layout.
                6 -> {
                    val cached = seed as MeasurementState?
                    if (cached == null) {
                        (payload as LayoutHost).findLayout()?.let { layout ->
                            val delta = TimeUtils.toNanos(layout.timestamp())
                            DurationConverter.fromNanos(MeasurementStates.ZERO, delta)
                        }
                    } else cached
                }

                // Arm 7 resolves a preferences file under the application files directory. For
                // example, the name "settings" gives filesDir/datastore/settings.preferences_pb,
                // always taken from the application context.
                7 -> {
                    val context = seed as Context
                    (payload as DataStoreSpec).name.let { fileName ->
                        File(context.applicationContext.filesDir, "datastore/$fileName.preferences_pb")
                    }
                }

                // Arm 8 snaps the drag state to the anchor for payload: the offset jumps to that
                // anchor, velocity is zeroed and the animation target is cleared.
                8 -> {
                    val anchorState = seed as DragAnchorState
                    val holder = anchorState.binding as BindingHolder
                    val mapper = anchorState.anchors()
                    val value = payload
                    val position = mapper.positionOf(value)
                    // positionOf yields NaN when the value has no anchor. In that case the offset
                    // is left alone, but the current value is still set.
                    if (!position.isNaN()) {
                        val target = holder.state
                        (target.offset as FloatHolder).update(position)
                        (target.velocity as FloatHolder).update(0f)
                        anchorState.setAnimationTarget(null)
                    }
                    anchorState.setCurrentValue(value)

                    UnitValue.INSTANCE
                }

                // Arm 9 asks the drawer's confirmChange whether closing is allowed and, if so,
                // launches a close task in the payload scope. It returns true either way, even
                // when closing is refused.
                9 -> {
                    val seedVal = seed as DrawerPanelState
                    if ((seedVal.draggable.confirmChange as Callback).invoke(
                            DrawerPanelValue.Closed
                        ) as Boolean) {
                        val block = CloseDrawerTask(seedVal, null)
                        TaskBuilders.launchTask(payload as TaskScope, null, null, block, 3)
                    }
                    true
                }

                // Arm 10 creates a drawer state whose initial value is the seed.
                10 -> {
                    val confirmChange = payload as Callback
                    DrawerPanelState(seed as DrawerPanelValue, confirmChange)
                }

                // Arm 11 copies the first size entries of the identity set's backing array into
                // the holder. Slots at or beyond size are ignored.
                11 -> {
                    val srcSet = seed as IdentityValueSet
                    val values = srcSet.values
                    val size = srcSet.size
                    for (i in 0 until size) {
                        (payload as ObjectSetHolder).add(values[i] as Any)
                    }
                    UnitValue.INSTANCE
                }

                // Arm 12 builds a warning that names the missing SDK instance and includes the
                // stack trace that requested it. It is formatted with Locale.US so the output does
                // not vary with the device locale.
                12 -> {
                    val error = payload as Throwable
                    // The trace is split into lines, null entries are dropped, and the rest are
                    // joined again with newlines.
                    val trace = ListUtils.joinToText(
                        ListUtils.nonNullList(
                            StringUtils.splitLines(ThrowableUtils.stackTraceOf(error))
                        ), "\n", null, null, 0, null, null, 62
                    )
                    val locale = Locale.US
                    val args = arrayOfNulls<Any>(2)
                    args[0] = seed as String
                    args[1] = trace
                    HashCombiner.formatArgs(
                        args, 2, locale,
                        "SDK instance with name %s is not found, returning no-op implementation. " +
                                "Please make sure to call Datadog.initialize([instanceName]) " +
                                "before getting the instance. SDK instance was requested from:\n%s",
                        "format(locale, this, *args)"
                    )
                }

                // Arm 13 removes a listener while holding the registry lock. Tracking stops only
                // if this removal succeeded and left the set empty, so removing an absent listener
                // never stops tracking.
                13 -> {
                    val registry = (seed as ListenerHolder).registry
                    val listener = payload as Listener
                    synchronized(registry.lock) {
                        if ((registry.listeners as LinkedHashSet<Any?>).remove(listener) &&
                            (registry.listeners as LinkedHashSet<Any?>).isEmpty()
                        ) {
                            registry.stopTracking()
                        }
                    }
                    UnitValue.INSTANCE
                }

                // Arm 14 grows the retry delay by ten percent, capped at maxDelay, then releases
                // one waiter on the latch. For example, delay 1000 with maxDelay 1050 becomes
                // 1050, not 1100.
                14 -> {
                    val policy = seed as RetryPolicy
                    val nextDelay = NumberUtils.toLongSafe(policy.delay * 1.1)
                    policy.delay = Math.min(policy.maxDelay, nextDelay)
                    (payload as CountDownLatch).countDown()

                    UnitValue.INSTANCE
                }

                // Arm 15 forwards the drag change to the state's onDrag callback.
                15 -> {
                    (seed as DragState).onDrag.invoke(payload as DragChange)

                    UnitValue.INSTANCE
                }

                // Arm 16 pushes the captured entry onto the navigator.
                16 -> {
                    val entry = payload as RouteEntry
                    (seed as FragmentRouteNavigator).pushEntry(entry)
                    UnitValue.INSTANCE
                }

                // Arm 17 marks each pending entry's transition complete because the fragment's
                // view model is being cleared. Each entry is logged only when verbose logging is
                // enabled for the FragmentManager tag.
                17 -> {
                    val self = seed as FragmentRouteNavigator
                    // The pending list is read at invoke time, so entries added after construction
                    // are included.
                    val pendingEntries = self.entries.pending.value as Iterable<RouteEntry>
                    val iterator = pendingEntries.iterator()
                    while (iterator.hasNext()) {
                        val entry = iterator.next()
                        if (Log.isLoggable("FragmentManager", 2)) {
                            Log.v(
                                "FragmentNavigator",
                                "Marking transition complete for entry " + entry +
                                        " due to fragment " + payload as ScreenFragment +
                                        " viewmodel being cleared"
                            )
                        }
                        self.markTransitionComplete(entry)
                    }
                    UnitValue.INSTANCE
                }

                // Arm 18 describes an unexpected transition between the two consent types.
                18 -> "Unexpected consent migration from ${seed as ConsentType} to ${payload as ConsentType}"
                // Arm 19 reports a file whose path lies outside the current folder, formatting
                // both paths with Locale.US.
                19 -> {
                    val locale = Locale.US
                    val file = seed as File
                    val folderRef = payload as FolderRef
                    val args = arrayOf<Any?>(file.path, folderRef.folder.path)
                    HashCombiner.formatArgs(
                        args, 2, locale,
                        "The file provided (%s) doesn't belong to the current folder (%s)",
                        "format(locale, this, *args)"
                    )
                }

                // Arm 20 places a coordinator using the scope from its placement info. It falls
                // back to the owner's placementScope when the info or its scope is missing.
                20 -> {
                    val wrapper = seed as PlaceableWrapper
                    val placementInfo = wrapper.coordinates().placementInfo
                    val scope = placementInfo?.scope
                    val placeScope = if (placementInfo == null || scope == null) {
                        LayoutNodeUtils.requireOwner(wrapper.node).placementScope
                    } else {
                        scope
                    }
                    val pModifier = payload as PlacementModifier
                    val layerBlock = pModifier.layerBlock
                    // Without a layer block the coordinator is placed plainly; with one, it is
                    // placed in a layer configured by that block. Position and zIndex come from
                    // the modifier in both cases.
                    if (layerBlock == null) {
                        val coordinator = wrapper.coordinates()
                        val pos = pModifier.position
                        val z = pModifier.zIndex
                        PlaceScope.place(placeScope, coordinator, pos, z)
                    } else {
                        val coordinator = wrapper.coordinates()
                        val pos = pModifier.position
                        val z = pModifier.zIndex
                        PlaceScope.placeWithLayer(placeScope, coordinator, pos, z, layerBlock)
                    }
                    UnitValue.INSTANCE
                }

                else -> {
                    // Every arm outside 0 to 20 attaches the payload layer descriptor to the seed
                    // coordinator.
                    val shared = LayoutCoordinator.shared
                    (seed as LayoutCoordinator).attachLayer(payload as LayerDescriptor)
                    UnitValue.INSTANCE
                }

            }

    }
}
