/*
 * Runs one of several deferred actions, picked by taskKind, and reads its inputs from four untyped
 * payload fields and one long. Kinds 0 and 2 update screen tracking and kind 1 sets a user
 * property. Any other kind, which the vitals constructor sets as 3, takes a sample and then
 * reschedules this same instance. Each branch casts the payloads to the types it needs, so a kind
 * built with payloads that don't match throws ClassCastException when run.
 */
package app.dispatch

import android.os.Bundle

import executors.ExecutorUtils
import rum.ViewType
import sdkcore.SdkCore
import vitals.VitalObserver
import vitals.VitalReader

import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

class ScheduledTask : Runnable {
    @JvmField val taskKind: Int
    @JvmField val payloadA: Any?
    @JvmField val payloadB: Any?
    @JvmField val payloadC: Any?
    @JvmField val payloadD: Any?
    @JvmField val delayMillis: Long

    constructor(
        owner: Any?,
        first: Any?,
        second: Any?,
        third: Any?,
        delayMillis: Long,
        kind: Int,
    ) {
        taskKind = kind
        payloadA = first
        payloadB = second
        payloadC = third
        this.delayMillis = delayMillis
        // The owner goes into payloadD, and first, second and third go into payloadA to payloadC,
        // so each branch of run finds its receiver in payloadD.
        payloadD = owner
    }

    constructor(sdkCore: SdkCore, reader: VitalReader, observer: VitalObserver, executor: ScheduledExecutorService, delayMillis: Long) {
        taskKind = 3
        payloadA = sdkCore
        payloadB = reader
        payloadC = observer
        payloadD = executor
        this.delayMillis = delayMillis
    }

    override fun run() {
        when (taskKind) {
            0 -> {
                val key = payloadB as String?
                val tracker = payloadD as ScreenTracker
                val name = payloadA as String?
                if (name == null) {
                    val service = tracker.service
                    service.scheduler().checkOnSchedulerThread()
                    val pendingKey = service.pendingScreenKey
                    // A null name clears the pending screen only if nothing is pending or the
                    // pending key matches, so a clearing task for another key leaves that key's
                    // screen alone.
                    if (pendingKey == null || pendingKey == key) {
                        service.pendingScreenKey = key
                        service.pendingScreen = null
                    }
                } else {
                    // This branch replaces both the pending key and the pending screen, whatever
                    // was stored before.
                    val screen = ScreenInfo(payloadC as String?, name, delayMillis)
                    val service = tracker.service
                    service.scheduler().checkOnSchedulerThread()
                    val pendingKey = service.pendingScreenKey
                    if (pendingKey != null) {
                        pendingKey.equals(key)
                    }
                    service.pendingScreenKey = key
                    service.pendingScreen = screen
                }
            }
            1 -> {
                val value = payloadC
                (payloadD as EventRecorder).setUserProperty(delayMillis, value, payloadA as String?, payloadB as String?)
            }
            2 -> {
                val bundle = payloadA as Bundle?
                if (bundle != null) {
                    // Both entries are removed before the bundle is copied into the screen_view
                    // params. A null bundle is passed on as null.
                    bundle.remove("screen_name")
                    bundle.remove("screen_class")
                }
                val screenViewTracker = payloadD as ScreenViewTracker
                val params = screenViewTracker.utils().copyParams("screen_view", bundle, null, false)
                val currentScreen = payloadC as ScreenInfo?
                screenViewTracker.logScreenView(payloadB as ScreenInfo?, currentScreen, delayMillis, true, params)
            }
            else -> {
                val core = payloadA as SdkCore
                // This is an identity comparison, so no sample is read when the view type
                // attribute is missing or has any other value.
                if (core.attributes()["view_type"] === ViewType.FOREGROUND) {
                    val sample = (payloadB as VitalReader).readVitalData()
                    if (sample != null) {
                        (payloadC as VitalObserver).onNewSample(sample)
                    }
                }
                // The task reschedules itself whether or not a sample was read, with delayMillis
                // as the wait before the next run.
                ExecutorUtils.scheduleSafely(
                    payloadD as ScheduledExecutorService,
                    "Vitals monitoring",
                    delayMillis,
                    TimeUnit.MILLISECONDS,
                    core.internalLogger(),
                    this,
                )
            }
        }
    }
}
