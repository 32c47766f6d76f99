/*
 * Wraps one delegate value and forwards each interface or helper method to it by casting the
 * delegate to the type that method needs. Depending on the constructor, the delegate can be a
 * spring or vectorized animation, an InputStream read as big-endian bytes, a session tracker, a
 * consent-source map with its own string encoding, a pending-request vector, a socket factory, a
 * transport provider or a listener array. Calling a method whose cast doesn't match the delegate
 * throws ClassCastException. The session methods share the tracker's preferences:
 * checkForegroundSession and updateSession set the expired flag, and startSession clears it.
 */
package app.session

import app.animation.core.ActionLambda
import A.t_2 as AnimationVector
import animation.Animations
import animation.EnumIndex
import androidx.compose.animation.core.FloatAnimationSpec as FloatAnimation
import androidx.compose.animation.core.FloatSpringSpec as FloatSpring
import animation.ThresholdSpring
import animation.VectorizedAnimations
import app.animation.core.VectorizedFiniteSpec

import app.lambda.DispatchLambda0

import scroll.PendingRequest
import androidx.compose.foundation.gestures.BringIntoViewSpec as ScrollBehavior
import scroll.ScrollDefaults

import sessions.SessionListener

import kotlinx.coroutines.CompletableDeferred
import coroutines.ResumableTask

import measurement.ConsentCodes
import measurement.ConsentSource
import measurement.ConsentState
import measurement.ConsentType
import measurement.EventHandler
import measurement.EventRecorder
import measurement.LogChannel
import measurement.LogLevelMapping
import measurement.MeasurementComponent
import measurement.MeasurementHost
import measurement.MeasurementRuntime
import measurement.SessionTracker

import sessionevents.SessionRecord

import okhttp3.OkHttpClient as HttpClient
import okhttp3.WebSocket.Factory as WebSocketFactory

import collection.ObjectVector

import com.google.android.datatransport.TransportFactory as DefaultTransportFactory

import com.google.android.datatransport.Encoding as EventEncoding
import com.google.android.datatransport.Event as TransportEvent

import android.app.ActivityManager
import android.os.BadParcelableException
import android.os.Bundle
import android.os.NetworkOnMainThreadException
import android.os.RemoteException
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.util.Pair
import android.view.inputmethod.InputContentInfo

import chat.ChatRemoteSource
import app.branelor.support.CreateChatThreadUseCase

import buildinfo.BuildSdkVersionProvider

import callbacks.ResultCallback

import lambdas.TransformerLambda

import image.ByteReader.EndOfFileException
import com.google.android.gms.internal.measurement.J1_2
import com.google.android.gms.internal.measurement.e0_2
import com.google.android.gms.internal.measurement.g0_2
import com.google.android.gms.internal.measurement.k0_2

import java.io.IOException
import java.io.InputStream
import java.util.EnumMap
import java.util.HashSet
import java.util.concurrent.CancellationException

import kotlin.math.abs

import kotlinx.coroutines.channels.Channel

import headers.HeaderUtils

import okhttp3.Request.Builder as RequestBuilder


import socket.SocketListener
import socket.SocketSession

import checks.Checks

import app.support.ContentHelper

import image.ByteReader

import listeners.MeasurementEventListener

import loader.Loader
import loader.LoaderFactory
import loader.LoaderRegistry

import loaders.ContentLoader

import providers.LazyProvider

/**
 * kind is fixed when the object is built, but delegate is a var. Besides the Int constructor, only
 * get and toString read kind; every other method depends only on the delegate's runtime type.
 */
class AnalyticsDelegate(
    @JvmField val kind: Int,
    @JvmField var delegate: Any?,
) : Animations,
    VectorizedFiniteSpec,
    LoaderFactory,
    ScrollBehavior,
    ByteReader,
    EventHandler,
    SessionListener {

    constructor(host: MeasurementHost) : this(21, host) {
        Checks.checkNotNull(host)
    }

    constructor(listeners: Array<SessionListener>) : this(25, listeners)

    constructor(webSocketFactory: WebSocketFactory) : this(28, webSocketFactory)

    constructor(remote: J1_2) : this(15, remote)

    constructor(remote: CreateChatThreadUseCase) : this(6, remote)

    constructor(remote: ChatRemoteSource) : this(13, remote)

    /**
     * The entries are copied into a new EnumMap, so later changes to the caller's map don't reach
     * this instance.
     */
    constructor(value: EnumMap<ConsentType, ConsentSource>) : this(19, null) {
        EnumMap<ConsentType, ConsentSource>(ConsentType::class.java).also { delegate = it }.putAll(value)
    }

    // The kind decides which value this instance starts with.
    constructor(kind: Int) : this(kind, null) {
        when (kind) {
            18 -> delegate = null
            19 -> delegate = EnumMap<ConsentType, ConsentSource>(ConsentType::class.java)
            7 -> delegate = ObjectVector(arrayOfNulls<PendingRequest>(16))
            26 -> {
                val sdkVersionProvider = BuildSdkVersionProvider()
                // PUBLICATION mode lets several threads run the initializer at the same time, but
                // only the first value returned is kept.
                delegate = lazy(LazyThreadSafetyMode.PUBLICATION, DispatchLambda0(12, sdkVersionProvider))
            }
            8 -> {
                val defaults = ScrollDefaults
                delegate = defaults.defaultAnimation
            }
            5 -> delegate = ContentHelper(13)
            else -> delegate = HashSet<Any>()
        }
    }

    constructor(transportFactoryProvider: LazyProvider) : this(27, transportFactoryProvider)

    constructor(contentInfo: Any?) : this(9, contentInfo as InputContentInfo?)

    constructor(dampingRatio: Float, stiffness: Float, visibilityThreshold: AnimationVector?) : this(
        3,
        VectorizedAnimations(
            if (visibilityThreshold != null) {
                ThresholdSpring(dampingRatio, stiffness, visibilityThreshold)
            } else {
                // With no threshold, this falls back to a nested kind 1 instance that holds a
                // float spring with a threshold of 0.01f.
                AnalyticsDelegate(dampingRatio, stiffness)
            },
        ),
    )

    constructor(dampingRatio: Float, stiffness: Float) : this(1, FloatSpring(dampingRatio, stiffness, 0.01f))

    /**
     * Returns before touching any preference if the runtime is disabled. Otherwise it stores
     * timestamp as the last activity time and records the session id both as the _sid user
     * property and in preferences. It then clears the expired flag and logs an _s event that
     * carries _sid.
     */
    fun startSession(timestamp: Long) {
        val tracker = delegate as SessionTracker
        tracker.checkOnWorkerThread()

        val runtime = tracker.host as MeasurementRuntime
        if (!runtime.isEnabled()) {
            return
        }

        tracker.preferences().lastActiveTime.set(timestamp)
        runtime.clock.javaClass
        val elapsedRealtime = SystemClock.elapsedRealtime()
        tracker.logger()
            .verbose.logWithArg(elapsedRealtime, "Session started, time")
        // Integer division drops the milliseconds, so a timestamp of 5_432 gives session id 5.
        val sessionId = timestamp / 1000

        tracker.recorder().setUserProperty(
            timestamp, sessionId, "auto", "_sid"
        )
        tracker.preferences().sessionId.set(sessionId)
        tracker.preferences().sessionExpired.set(false)
        val bundle = Bundle()
        bundle.putLong("_sid", sessionId)

        tracker.recorder().logEvent(timestamp, bundle, "auto", "_s")

        // The _ssr event with _ffr is logged only when the stored start parameter is non-empty.
        // Null and empty values both skip it.
        val p = tracker.preferences().sessionStartParam.get()
        if (!TextUtils.isEmpty(p)) {
            val bundle2 = Bundle()
            bundle2.putString("_ffr", p)
            tracker.recorder().logEvent(timestamp, bundle2, "auto", "_ssr")
        }
    }

    fun validate() {
        (delegate as VectorizedAnimations).javaClass
    }

    /**
     * Skips up to n bytes and returns how many were actually passed over. A negative n returns 0.
     * When the stream's own skip makes no progress, one read() decides what happens: a byte counts
     * as one skipped, and end of stream stops early. For example, n = 10 with 4 bytes left returns
     * 4.
     */
    @Throws(IOException::class)
    override fun skip(n: Long): Long {
        if (n < 0) {
            return 0L
        }

        var toSkip = n
        while (toSkip > 0) {
            val result = (delegate as InputStream).skip(toSkip)
            if (result <= 0) {
                if ((delegate as InputStream).read() == -1) {
                    break
                } else {
                    toSkip -= 1
                }
            } else {
                toSkip -= result
            }
        }
        return n - toSkip
    }

    override fun getValueFromNanos(
        playTimeNanos: Long,
        initialValue: AnimationVector,
        targetValue: AnimationVector,
        initialVelocity: AnimationVector,
    ): AnimationVector {
        // This only works when the delegate is a VectorizedAnimations, which is what the
        // three-argument spring constructor sets up.
        return (delegate as VectorizedAnimations).valueAt(playTimeNanos, initialValue, targetValue, initialVelocity)
    }

    fun endVelocity(
        initialValue: AnimationVector,
        targetValue: AnimationVector,
        initialVelocity: AnimationVector,
    ): AnimationVector {
        return (delegate as VectorizedAnimations).endVelocity(initialValue, targetValue, initialVelocity)
    }

    /**
     * Keeps reading into buffer from offset 0 until count bytes are filled or the stream ends, so
     * a short return means end of stream. For example, with count 8, reads of 5 and then -1 return
     * 5. A -1 on the first read throws EndOfFileException. A count of 0 returns 0 without reading.
     */
    @Throws(IOException::class)
    override fun read(buffer: ByteArray, count: Int): Int {
        var totalRead = 0
        var read = 0
        while (totalRead < count) {
            read = (delegate as InputStream).read(buffer, totalRead, count - totalRead)
            if (read == -1) {
                break
            }
            totalRead += read
        }

        // Nothing could be read before the stream ended.
        if (totalRead == 0 && read == -1) {
            throw EndOfFileException()
        }
        return totalRead
    }

    /**
     * Returns the byte as a value from 0 to 255, the range InputStream.read produces, and throws
     * at end of stream.
     */
    @Throws(IOException::class)
    override fun readUInt8(): Short {
        val read = (delegate as InputStream).read()
        if (read == -1) {
            throw EndOfFileException()
        }
        return read.toShort()
    }

    @Throws(IOException::class)
    override fun readUInt16(): Int {
        // The operands are evaluated left to right, so the first byte is the high one: 0x12
        // followed by 0x34 gives 0x1234, which is 4660.
        return readUInt8().toInt() shl 8 or readUInt8().toInt()
    }

    /**
     * index is ignored. Kind 1 returns its float spring, and every other kind must hold a
     * FloatAnimation.
     */
    override fun get(index: Int): FloatAnimation {
        return when (kind) {
            1 -> delegate as FloatSpring
            else -> delegate as FloatAnimation
        }
    }

    override fun getVelocityFromNanos(
        playTimeNanos: Long,
        initialValue: AnimationVector,
        targetValue: AnimationVector,
        initialVelocity: AnimationVector,
    ): AnimationVector {
        return (delegate as VectorizedAnimations).velocityAt(playTimeNanos, initialValue, targetValue, initialVelocity)
    }

    override fun getDurationNanos(
        initialValue: AnimationVector,
        targetValue: AnimationVector,
        initialVelocity: AnimationVector,
    ): Long {
        return (delegate as VectorizedAnimations).durationNanos(initialValue, targetValue, initialVelocity)
    }

    /**
     * Only a null or empty origin is accepted; any other origin throws IllegalStateException. An
     * accepted call logs an _err event with params under the auto origin, with both flags set and
     * the current wall-clock time. name is not used.
     */
    override fun handleEvent(origin: String?, name: String?, params: Bundle?) {
        val empty = TextUtils.isEmpty(origin)
        val recorder = delegate as EventRecorder
        if (!empty) {
            (recorder.host as MeasurementRuntime).javaClass
            throw IllegalStateException("Unexpected call on client side")
        }
        (recorder.host as MeasurementRuntime).clock.javaClass
        recorder.logEventWithFlags("auto", "_err", params, true, true, System.currentTimeMillis())
    }

    /**
     * registry is ignored. Each call builds a new ContentLoader over the same ContentHelper, such
     * as the one kind 5 creates.
     */
    override fun build(registry: LoaderRegistry): Loader {
        return ContentLoader(delegate as ContentHelper)
    }

    override fun onSessionChanged(sessionId: String, initiatedByUser: Boolean) {
        val listeners = delegate as Array<SessionListener>
        for (listener in listeners) {
            listener.onSessionChanged(sessionId, initiatedByUser)
        }
    }

    /**
     * Returns 0 when moving from initialOffset by distance stays within the range, meaning it
     * starts at or above 0 and ends at or below max. It also returns 0 when the move crosses both
     * edges. Otherwise it returns whichever has the smaller magnitude, initialOffset or the
     * overshoot past max, and a tie gives the overshoot. For example, (10, 50, 40) returns 10
     * because 10 < 20, (30, 20, 40) returns the overshoot 10, and (-5, 10, 40) returns -5.
     */
    fun calculateOffset(initialOffset: Float, distance: Float, max: Float): Float {
        val adjustTarget = initialOffset + distance
        val newOffset = if ((initialOffset >= 0f && adjustTarget <= max).not()) {
            if (initialOffset < 0f && adjustTarget > max) {
                0f
            } else {
                val isOvershooting = abs(initialOffset) < abs(adjustTarget - max)
                if (isOvershooting) initialOffset else adjustTarget - max
            }
        } else {
            0f
        }
        return newOffset
    }

    /**
     * First copies every continuation out, then cancels each one with e, so the vector has been
     * fully read before any cancel runs. Unlike resumeRequests, this method never clears the
     * vector; it throws IllegalStateException if entries are still there after all the cancels.
     */
    fun cancelRequests(e: CancellationException) {
        val activeRequests = delegate as ObjectVector
        val size = activeRequests.size
        val continuations = arrayOfNulls<ResumableTask>(size)
        for (i in continuations.indices) {
            val continuation: ResumableTask = (activeRequests.content[i] as PendingRequest).continuation
            continuations[i] = continuation
        }

        for (continuation in continuations) {
            continuation!!.cancel(e)
        }

        if (!activeRequests.isEmpty()) {
            throw IllegalStateException("uncancelled requests present")
        }
    }

    /**
     * Gets the transport factory from the provider on every call. It sends the record as a
     * json-encoded event on the FIREBASE_APPQUALITY_SESSION transport, converted through
     * TransformerLambda(9, this), and ResultCallback(1) receives the scheduling result.
     */
    fun logSessionEvent(sessionEvent: SessionRecord) {
        val transport = (delegate as LazyProvider).get() as DefaultTransportFactory
        val encoding = EventEncoding.of("json")

        val transformer = TransformerLambda(9, this)

        val withT = transport.getTransport("FIREBASE_APPQUALITY_SESSION", SessionRecord::class.java, encoding, transformer)
        withT.schedule(TransportEvent.ofData(sessionEvent), ResultCallback(1))
    }

    /**
     * Suspends until the listener completes completion, then returns the socket together with the
     * string channel that was passed to the listener. A capacity of Int.MAX_VALUE makes that
     * channel unbounded. The delegate must be an OkHttpClient, even though it is typed as a
     * WebSocket.Factory, or the cast throws.
     */
    suspend fun connect(url: String, headers: List<*>): Any? {
        val store = Channel<String>(Int.MAX_VALUE)

        val completion = CompletableDeferred<Unit>()
        val builder = RequestBuilder()
        builder.url(url)
        builder.headers(HeaderUtils.toHeaders(headers))
        val request = builder.build()
        val listener = SocketListener(completion, store)
        val socket = ((delegate as WebSocketFactory) as HttpClient).newWebSocket(request, listener)
        completion.await()

        val handler = ActionLambda(17, socket)
        // ActionLambda(17, socket) runs once, when the channel is closed.
        store.invokeOnClose(handler)
        return SocketSession(store, socket)
    }

    /**
     * The duplicate check and the add both happen under the lock on e. Because synchronized is
     * inline, the return inside the block leaves the whole method, so a listener that already
     * appears as the first element of a pair only logs a warning. A new listener gets one e0_2
     * wrapper, which is stored with it.
     */
    fun registerEventListener(listener: MeasurementEventListener) {
        val sdk = delegate as g0_2
        sdk.javaClass

        val eventInterceptors = sdk.e
        val wrapper = synchronized(eventInterceptors) {
            for (i in 0 until sdk.e.size) {
                if (listener == (sdk.e[i] as Pair<*, *>).first) {
                    Log.w(
                        sdk.a,
                        "OnEventListener already registered.",
                    )
                    return
                }
            }

            val created = e0_2(listener)
            sdk.e.add(Pair(listener, created))
            created
        }

        // If h is set, the wrapper is registered directly and the method returns. If h is null, or
        // the call throws any of the exceptions caught below, the wrapper is passed to b inside a
        // k0_2 instead.
        if (sdk.h != null) {
            try {
                sdk.h.registerOnMeasurementEventListener(wrapper)
                return
            } catch (e: RemoteException) {
                Log.w(
                    sdk.a,
                    "Failed to register event listener on calling thread. Trying again on the dynamite thread.",
                )
            } catch (e: BadParcelableException) {
                Log.w(
                    sdk.a,
                    "Failed to register event listener on calling thread. Trying again on the dynamite thread.",
                )
            } catch (e: IllegalArgumentException) {
                Log.w(
                    sdk.a,
                    "Failed to register event listener on calling thread. Trying again on the dynamite thread.",
                )
            } catch (e: IllegalStateException) {
                Log.w(
                    sdk.a,
                    "Failed to register event listener on calling thread. Trying again on the dynamite thread.",
                )
            } catch (e: NetworkOnMainThreadException) {
                Log.w(
                    sdk.a,
                    "Failed to register event listener on calling thread. Trying again on the dynamite thread.",
                )
            } catch (e: NullPointerException) {
                Log.w(
                    sdk.a,
                    "Failed to register event listener on calling thread. Trying again on the dynamite thread.",
                )
            } catch (e: SecurityException) {
                Log.w(
                    sdk.a,
                    "Failed to register event listener on calling thread. Trying again on the dynamite thread.",
                )
            } catch (e: UnsupportedOperationException) {
                Log.w(
                    sdk.a,
                    "Failed to register event listener on calling thread. Trying again on the dynamite thread.",
                )
            }
        }

        sdk.b(
            k0_2(
                sdk,
                wrapper,
                1
            ),
        )
    }

    fun requestPermission() {
        (delegate as InputContentInfo).requestPermission()
    }

    /**
     * Resumes each continuation with Unit in vector order, then clears the whole vector after the
     * loop.
     */
    fun resumeRequests() {
        val activeRequests = delegate as ObjectVector
        for (i in 0 until activeRequests.size) {
            val continuation: ResumableTask = (activeRequests.content[i] as PendingRequest).continuation
            continuation.resumeWith(Result.success(Unit))
        }
        activeRequests.clear()
    }

    override fun toString(): String {
        return when (kind) {
            // Writes 1 followed by one code character for each ConsentType in declaration order,
            // using UNSET for missing types; decode reverses this. All other kinds use the default
            // object string.
            19 -> StringBuilder("1").also { sb ->
                for (key in ConsentType.values()) {
                    val state =
                        (delegate as EnumMap<ConsentType, ConsentSource>)[key] ?: ConsentSource.UNSET
                    sb.append(state.code)
                }
            }.toString()

            else -> super.toString()
        }
    }

    /**
     * Tests expiry against the current wall-clock time instead of a passed-in timestamp, and does
     * nothing if the session hasn't expired. An expired session is flagged, but a new one starts
     * only when the process importance is 100, which the log reports as foreground. Otherwise the
     * flag stays set, and the next updateSession starts the session.
     */
    fun checkForegroundSession() {
        (delegate as SessionTracker).checkOnWorkerThread()

        val preferences = (delegate as SessionTracker).preferences()
        val runtime = (delegate as SessionTracker).host as MeasurementRuntime
        runtime.clock.javaClass

        if (preferences.isSessionExpired(System.currentTimeMillis())) {
            (delegate as SessionTracker).preferences().sessionExpired.set(true)

            val runningAppProcessInfo = ActivityManager.RunningAppProcessInfo()
            ActivityManager.getMyMemoryState(runningAppProcessInfo)

            if (runningAppProcessInfo.importance == 100) {
                (delegate as SessionTracker).logger().verbose
                    .log("Detected application was in foreground")

                runtime.clock.javaClass
                startSession(System.currentTimeMillis())
            }
        }
    }

    /**
     * Maps level through EnumIndex.ordinalOf into LogLevelMapping.levels, then picks the target: 1
     * is critical, 4 is verbose, and any other value is info. For 2 and 3, channel true picks the
     * local error or warning log; otherwise exception false picks the remote one, and the plain
     * one is used last.
     */
    fun log(
        level: Int,
        message: String?,
        arguments: List<*>,
        channel: Boolean,
        exception: Boolean,
    ) {
        val channelType = EnumIndex.ordinalOf(level)

        val component = delegate as MeasurementComponent
        val target: LogChannel =
            when (LogLevelMapping.levels[channelType]) {
                1 -> component.logger().critical
                2 -> if (channel) component.logger().errorLocal
                else if (!exception) component.logger().errorRemote
                else component.logger().error

                3 -> if (channel) component.logger().warningLocal
                else if (!exception) component.logger().warningRemote
                else component.logger().warning

                4 -> component.logger().verbose
                else -> component.logger().info
            }

        // One to three arguments use the matching overload. With no arguments or more than three,
        // only the message is logged and the arguments are dropped. Note that the three-argument
        // overload takes the message first.
        when (arguments.size) {
            1 -> target.logWithArg(arguments[0], message)
            2 -> target.logWithArgs(arguments[0], arguments[1], message)
            3 -> target.logWithThreeArgs(message, arguments[0], arguments[1], arguments[2])
            else -> target.log(message)
        }
    }

    /**
     * Replaces any earlier source stored for purposes. Both 0 and -20 map to API, and any status
     * not listed maps to UNSET.
     */
    fun setSourceFromCode(
        purposes: ConsentType,
        status: Int,
    ) {
        var source: ConsentSource = ConsentSource.UNSET

        source = when (status) {
            30 -> ConsentSource.INITIALIZATION
            0 -> {
                ConsentSource.API
            }
            -10 -> {
                ConsentSource.MANIFEST
            }
            -20 -> {
                ConsentSource.API
            }
            -30 -> {
                ConsentSource.TCF
            }
            else -> ConsentSource.UNSET
        }

        val map = delegate as EnumMap<ConsentType, ConsentSource>
        map[purposes] = source
    }

    fun setSource(purposes: ConsentType, source: ConsentSource) {
        (delegate as EnumMap<ConsentType, ConsentSource>)[purposes] = source
    }

    /**
     * The worker-thread and initialization checks run before anything else. If the session has
     * expired at timestamp, the flag is set and the instance store is reset, and only then does
     * timestamp become the last activity time. A session starts whenever the flag is set, whether
     * it was set just now or left over from checkForegroundSession. If the session isn't expired
     * and the flag is false, only the activity time changes.
     */
    fun updateSession(force: Boolean, timestamp: Long) {
        (delegate as SessionTracker).checkOnWorkerThread()

        (delegate as SessionTracker).checkInitialized()
        if ((delegate as SessionTracker).preferences().isSessionExpired(timestamp)) {
            (delegate as SessionTracker).preferences().sessionExpired.set(true)
            ((delegate as SessionTracker).host as MeasurementRuntime).instanceStore().reset()
        }

        (delegate as SessionTracker).preferences().lastActiveTime.set(timestamp)
        if ((delegate as SessionTracker).preferences().sessionExpired.get()) {
            startSession(timestamp)
        }
    }

    companion object Factory {
        @JvmField
        @Volatile
        var instance: AnalyticsDelegate? = null

        // to create a previously encoded object
        @JvmStatic
        fun decode(encodedState: String): AnalyticsDelegate {
            val states = EnumMap<ConsentType, ConsentSource>(ConsentType::class.java)
            // Input not starting with '1', or shorter than the ConsentType count plus one, yields an
            // empty kind 19 map.
            if (encodedState.length <= ConsentType.values().size || encodedState[0] != '1') {
                return AnalyticsDelegate(19)
            }

            // Reads one character per ConsentType starting at index 1, in declaration order, and
            // keeps the first source whose code matches, or UNSET if none does. Characters after
            // the last type are ignored.
            ConsentType.values().fold(1) { index, purpose ->
                states[purpose] =
                    ConsentSource.values().firstOrNull { it.code == encodedState[index] } ?: ConsentSource.UNSET
                index + 1
            }

            return AnalyticsDelegate(states)
        }

        /**
         * Null, empty, or longer than one character all give UNINITIALIZED, and a single character
         * is resolved by ConsentCodes.fromChar. The result is a kind 20 instance holding that
         * state.
         */
        @JvmStatic
        fun parseConsentState(value: String?): AnalyticsDelegate {
            val state =
                if (
                    TextUtils.isEmpty(value) ||
                    value!!.length > 1
                ) {
                    ConsentState.UNINITIALIZED
                } else {
                    ConsentCodes.fromChar(value[0])
                }

            return AnalyticsDelegate(20, state)
        }
    }
}
