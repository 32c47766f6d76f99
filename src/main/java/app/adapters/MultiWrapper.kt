/*
 * Wraps an integer kind and an untyped payload, and most instance methods cast that payload to the
 * one type they need, so a method works only on a wrapper built with the matching constructor or
 * kind. Constructors choose the kind, and the single-argument one builds a default payload per
 * kind. The same class serves as a multimap over a ScatterMapStore, a regex cache for phone-number
 * matching, a JSON event writer, a log forwarder, a view-model lookup and a dependency factory.
 * Some kinds nest: kind 15 holds a kind-16 wrapper whose pattern cache matchesNationalNumber uses,
 * and loadBranding reads a use case two payloads deep. CropAnimation moves a crop overlay and an
 * image matrix from stored start values to end values over 300 ms.
 */
package app.adapters

import android.graphics.RectF
import android.os.Looper
import android.util.SparseArray
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.ImageView
import androidx.fragment.app.FragmentController
import androidx.fragment.app.FragmentHostCallback
import app.apps.AppsUtil
import app.auth.login.ModuleDispatcher
import app.cache.CacheModule
import app.collection.ScatterConstants
import app.collection.ScatterMapStore
import app.collection.ScatterSetStore
import app.collections.LruMap
import app.components.EventContextWriter
import app.components.SheetDialog
import app.components.SheetInsetsCallback
import app.config.RemoteConfigModule
import app.core.AppDependencies
import app.device.DeviceModule
import app.events.AnalyticsEvent
import app.events.CounterRecord
import app.events.CounterValue
import app.events.FeatureEvent
import events.IdentifyEvent
import app.events.IndexEvent
import app.events.SummaryRecord
import app.events.Target
import androidx.fragment.app.Fragment as ScreenFragment
import app.functions.MapFunction
import app.info.AppInfoModule
import app.input.KeyboardModule
import com.google.gson.stream.JsonWriter as EventJsonWriter
import androidx.lifecycle.ViewModelStore as ModelStore
import androidx.lifecycle.ViewModel as ViewModelBase
import androidx.lifecycle.ViewModelProvider.Factory as ViewModelProviderFactory
import androidx.lifecycle.viewmodel.CreationExtras as ViewModelExtras
import app.lifecycle.provider.ViewModelLookup
import app.logging.JsonLogger
import app.logging.TextSource
import app.logging.sinks.LogSink
import app.media.CompositeHelper
import app.media.FormV2UiMapper
import app.modules.CompressionModule
import app.modules.WorkModule
import outcome.SuccessOutcome
import extensions.isSuccessful
import app.phone.NationalNumberMatcher
import io.michaelrocks.libphonenumber.android.Phonemetadata.PhoneNumberDesc as NumberDescription
import app.platform.ClassNames
import androidx.core.os.HandlerCompat as Handlers
import app.reflect.ClassRef
import results.EmptyResult
import results.SuccessResult
import androidx.activity.result.ActivityResultRegistryOwner as ResultRegistryOwner
import app.animation.core.GetRoomsUser
import sdkcore.SdkCore as SdkCoreHandle
import app.serialization.JsonSupport
import app.storage.FileStorageModule
import app.branelor.support.FindChatThreadUseCase
import app.branelor.support.GetSchoolBrandingUseCase
import java.util.concurrent.ThreadFactory as Background
import app.time.DateTimeModule
import app.ui.support.NotificationUtils
import insets.WindowInsetsListener
import androidx.core.view.WindowInsetsCompat as WindowInsetsValue
import com.branelor.app.application.BlackHatApplication
import cropper.CropOverlayView
import com.google.android.gms.internal.measurement.H0_2
import com.launchdarkly.sdk.EvaluationReason
import com.launchdarkly.sdk.LDContext
import com.launchdarkly.sdk.LDValue
import java.io.BufferedWriter
import java.io.IOException
import java.io.Serializable
import java.nio.charset.Charset
import java.util.LinkedHashSet
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

/**
 * Implements several single-method interfaces at once; which override is usable depends on the
 * payload stored, since each one casts it unchecked and throws ClassCastException on a mismatch.
 */
class MultiWrapper : NationalNumberMatcher, WindowInsetsListener, MapFunction, LogSink, TextSource {
    /**
     * Fixed at construction; only toString reads it directly, with kind 12 delegating to the
     * payload's get().
     */
    val kind: Int
    /**
     * Mutable and shared by every method; other methods read it but none reassigns it after
     * construction.
     */
    var payload: Any? = null

    constructor(kind: Int, payload: Any?) {
        this.kind = kind
        this.payload = payload
    }

    /**
     * Leaves payload null, so any method that casts it to a non-null type will throw until payload
     * is set.
     */
    constructor(kind: Int, ignored: Boolean) {
        this.kind = kind
    }

    companion object {
        // Payload created for each kind by the single-argument constructor.
        private fun initialPayload(kind: Int): Any? {
            // Any kind outside 15 to 19 falls to the last branch and gets a Handler from
            // Handlers.createAsync on the main looper.
            return when (kind) {
                // Kind 15 nests a kind-16 wrapper; matchesNationalNumber reaches through it to
                // call patternFor.
                15 -> MultiWrapper(16)
                // Kind 16 gets a GetRoomsUser whose cache is an LruMap built with the GetRoomsUser
                // itself and 134; patternFor locks on this GetRoomsUser around every cache access.
                16 -> GetRoomsUser(8).apply {
                    this.maxSize = 100
                    this.cache = LruMap(this, 134)
                }
                17 -> LinkedHashSet<Any>()
                18 -> SparseArray<Any>(10)
                19 -> {
                    val emptyGroup = ScatterConstants.EMPTY_GROUP
                    // Kind 19 is the store that add, remove and removeScope cast payload to.
                    ScatterMapStore()
                }
                else -> Handlers.createAsync(Looper.getMainLooper())
            }
        }

        /**
         * Writes the "kind" and "creationDate" pair; the caller must already have opened a JSON
         * object.
         */
        @JvmStatic
        fun writeHeader(b: EventJsonWriter, s: String, l: Long) {
            b.name("kind")
            b.value(s)
            b.name("creationDate")
            b.value(l)
        }

        @JvmStatic
        fun writeOptionalValue(s: String, value: LDValue?, b: EventJsonWriter) {
            // Nothing is written when the value is null or value.g() returns true, so the name
            // never appears without a value.
            if (value != null && !value.g()) {
                b.name(s)
                // The serializer writes straight into the same writer, so the name written just
                // before becomes this value's key.
                JsonSupport.serializer.toJson(value, LDValue::class.java, b)
            }
        }
    }

    /**
     * Delegates to the two-argument constructor with the per-kind payload from initialPayload.
     */
    constructor(kind: Int) : this(kind, initialPayload(kind))

    constructor(brandRepository: MultiWrapper) : this(22, brandRepository as Any?)

    /**
     * Zero core threads, an unbounded maximum and a SynchronousQueue hand each task straight to a
     * thread, starting a new one when none is idle; idle threads end after 60 seconds.
     */
    constructor(threadFactory: Background) : this(13,
        ThreadPoolExecutor(
            0,
            Int.MAX_VALUE, 60,
            TimeUnit.SECONDS,
            SynchronousQueue(),
            threadFactory
        )
    )

    constructor(sdkCore: SdkCoreHandle) : this(26, sdkCore as Any?)

    constructor(remote: GetSchoolBrandingUseCase) : this(25, remote as Any?)

    constructor(calendarRemoteDataSource: FindChatThreadUseCase) : this(14, calendarRemoteDataSource as Any?)

    /**
     * The Byte only selects this overload over the kind-14 one; its value is never stored.
     */
    constructor(remote: FindChatThreadUseCase, marker: Byte) : this(24, remote as Any?)

    constructor(store: ModelStore, factory: ViewModelProviderFactory, defaultCreationExtras: ViewModelExtras) : this(
        23, ViewModelLookup(store, factory, defaultCreationExtras)
    )

    /**
     * The resulting EventContextWriter is what writeContext casts payload to.
     */
    constructor(target: Target) : this(28, EventContextWriter(target.privateAttributes.toTypedArray()))

    /**
     * Keeps one value per key while a key has a single distinct value, and switches to a
     * ScatterSetStore once a second, non-identical value arrives.
     */
    fun add(c: Any?, v: Any?) {
        val map = payload as ScatterMapStore
        val index = map.findInsertIndex(c)
        // A negative insert index means the key is absent; its bitwise inverse is the free slot.
        val isNew = index < 0
        val value: Any? = if (isNew) null else map.values[index]
        var cur = v

        if (value != null) {
            if (value is ScatterSetStore) {
                value.add(cur)
                cur = value
            } else {
                // The identity check keeps a repeated add of the same object from turning a single
                // value into a set.
                if (value !== cur) {
                    val s = ScatterSetStore()
                    s.add(value)
                    s.add(cur)
                    cur = s
                }
            }
        }

        if (isNew) {
            // For example index -6 inverts to slot 5, where the new key and value are written.
            val n = index.inv()
            map.keys[n] = c
            map.values[n] = cur
        } else {
            map.values[index] = cur
        }
    }

    override fun get(): String {
        return (payload as ByteArray?)?.toString(Charset.forName("UTF-8")) ?: ""
    }

    /**
     * Returns true only if v was held under c; a key whose value is null is treated as absent and
     * yields false.
     */
    fun remove(c: Any?, v: Any?): Boolean {
        val map = payload as ScatterMapStore
        val prev = map.get(c) ?: return false

        if (prev is ScatterSetStore) {
            // Probe the set's hash groups for the slot holding v.
            val hash = (v?.hashCode() ?: 0) * -862048943
            // Spreading the hash and keeping its low 7 bits as h2 must match how the set placed
            // elements, or the probe misses them.
            val spread = hash xor (hash shl 16)
            val h2 = spread and 0x7f
            // Used as a bit mask, so every probe offset and slot index wraps into the set's range.
            val mask = prev.capacity
            var probeOffset = (spread ushr 7) and mask
            var probeIndex = 0
            var found = -1
            probe@ while (true) {
                val metadata = prev.metadata
                val slot = probeOffset shr 3
                val bitOffset = (probeOffset and 7) shl 3
                val low = metadata[slot] ushr bitOffset
                val group = (((-bitOffset.toLong()) shr 63) and (metadata[slot + 1] shl (64 - bitOffset))) or low
                // Candidate slots from this group are taken one at a time, lowest bit first, and
                // the loop clears each after checking it.
                val matchBits = (h2 * 72340172838076673L) xor group
                var matches = matchBits.inv() and (matchBits - 72340172838076673L) and -9187201950435737472L
                while (matches != 0L) {
                    val index = ((java.lang.Long.numberOfTrailingZeros(matches) shr 3) + probeOffset) and mask
                    // Candidates are confirmed with ==, so equal but non-identical objects are
                    // found.
                    if (prev.elements[index] == v) {
                        found = index
                        break@probe
                    }
                    matches = matches and (matches - 1L)
                }
                // When this test on the group is nonzero, probing stops; found stays -1 unless a
                // match was hit earlier.
                if ((group and (group.inv() shl 6) and -9187201950435737472L) != 0L) {
                    break
                }
                probeIndex += 8
                // The step grows by 8 each round, so offsets advance by 8, then 16, then 24 from
                // the previous one, wrapped by mask.
                probeOffset = (probeOffset + probeIndex) and mask
            }
            val changed = found >= 0
            if (changed) {
                prev.removeElementAt(found)
            }
            // The key is dropped only when this call emptied the set, never when it was already
            // empty.
            if (changed && prev.isEmpty()) {
                map.remove(c)
            }
            return changed
        } else if (prev == v) {
            map.remove(c)
            return true
        }
        return false
    }

    // Removes o from every entry and drops the entries that end up empty.
    fun removeScope(o: Any?) {
        // Walks the map's metadata one 64-bit word at a time, each word covering eight slots.
        val map = payload as ScatterMapStore
        val used_ctrl = map.metadata
        // The last word index; fewer than two metadata words means nothing to visit.
        val n = used_ctrl.size - 2
        if (n < 0) {
            return
        }
        var i = 0

        while (true) {
            var ctrl = used_ctrl[i]
            // Words for which this test equals the mask are skipped whole, without looking at
            // their slots.
            if (((ctrl.inv() shl 7) and ctrl and -9187201950435737472L) != -9187201950435737472L) {
                // Evaluates to 8 for every word before n and 7 for word n; with n = 3, words 0 to
                // 2 check eight slots and word 3 checks seven.
                val groupSize = 8 - ((i - n).inv() ushr 31)
                var shift = 0
                while (shift < groupSize) {
                    // Only slots whose low control byte is below 128 are read as entries; ctrl
                    // shifts right by 8 after each slot.
                    if ((ctrl and 255L) < 128L) {
                        val entry_ofs = (i shl 3) + shift
                        val key = map.keys[entry_ofs]
                        val value = map.values[entry_ofs]

                        var eq: Boolean
                        if (value is ScatterSetStore) {
                            var set_i = 0
                            val elements = value.elements
                            val set_used_ctrl = value.metadata
                            val set_n_1 = set_used_ctrl.size - 2
                            if (set_n_1 >= 0) {
                                while (true) {
                                    var set_ctrl = set_used_ctrl[set_i]
                                    // Same word-by-word walk as the outer loop, applied to the
                                    // set's own metadata.
                                    if (((set_ctrl.inv() shl 7) and set_ctrl and -9187201950435737472L) != -9187201950435737472L) {
                                        val setGroupSize = 8 - ((set_i - set_n_1).inv() ushr 31)
                                        var set_shift = 0
                                        while (set_shift < setGroupSize) {
                                            if ((set_ctrl and 255L) < 128L) {
                                                val set_entry_ofs = (set_i shl 3) + set_shift
                                                // Matches by identity, so only the exact object o is
                                                // removed from a set.
                                                if (elements[set_entry_ofs] === o) {
                                                    value.removeElementAt(set_entry_ofs)
                                                }
                                            }
                                            set_ctrl = set_ctrl shr 8
                                            set_shift += 1
                                        }
                                        if (setGroupSize != 8) {
                                            break
                                        }
                                    }
                                    if (set_i == set_n_1) {
                                        break
                                    }
                                    set_i += 1
                                }
                            }
                            // An entry whose set became empty here, or already was empty, is
                            // removed below.
                            eq = value.isEmpty()
                        } else {
                            eq = value === o
                        }

                        if (eq) {
                            // Removes by slot index, which is safe inside the walk because slot
                            // positions do not move.
                            map.removeValueAt(entry_ofs)
                        }
                    }
                    ctrl = ctrl shr 8
                    shift += 1
                }
                // A short group means the last word was just processed, so the walk ends.
                if (groupSize != 8) {
                    return
                }
            }
            if (i == n) {
                return
            }
            i += 1
        }
    }

    fun dispatchHostUpdate() {
        // Creates a new FragmentController around the host callback on every call, then marks its
        // state as not saved.
        FragmentController.createController(payload as FragmentHostCallback<*>).noteStateNotSaved()
    }

    /**
     * Replaces the sheet's insets callback on each insets pass: the previous one is removed from
     * behavior.E0 first, and the new one is added only if not already there, so repeated passes do
     * not stack callbacks.
     */
    override fun onApplyWindowInsets(view: View, d0: WindowInsetsValue): WindowInsetsValue {
        val bottomSheetDialog = payload as SheetDialog
        val bg = bottomSheetDialog.insetsCallback
        if (bg != null) {
            bottomSheetDialog.behavior.E0.remove(bg)
        }
        val callback = SheetInsetsCallback(bottomSheetDialog.bottomSheet, d0)
        bottomSheetDialog.insetsCallback = callback
        callback.setWindow(bottomSheetDialog.window)
        val behavior = bottomSheetDialog.behavior
        val current = bottomSheetDialog.insetsCallback
        val callbacks = behavior.E0
        if (!callbacks.contains(current)) {
            callbacks.add(current)
        }
        // Returns the insets unchanged, so they still reach other listeners.
        return d0
    }

    override fun apply(t: Any?): Any? {
        val fragment = payload as ScreenFragment
        val host = fragment.host
        // Uses the host's own registry when the host implements ResultRegistryOwner; otherwise
        // requireActivity(), which throws if the fragment is not attached.
        return if (host is ResultRegistryOwner) host.activityResultRegistry else fragment.requireActivity().activityResultRegistry
    }

    /**
     * Builds fresh module instances on every call, so two calls give two independent dependency
     * sets.
     */
    fun createDependencies(): AppDependencies {
        val application = this.payload as BlackHatApplication
        val device = DeviceModule(application, 8, false)
        val apps = AppsUtil(3)
        val cacheManager = CacheModule(25)
        val deviceUtility = FormV2UiMapper(3)
        val blur = CompositeHelper(2)
        val drawing = CompositeHelper(21)
        val keyboard = KeyboardModule()
        val appInfo = AppInfoModule()
        val dateTimeUtils = DateTimeModule()
        val log = NotificationUtils(20)
        val compression = CompressionModule(16)
        val fileStorage = FileStorageModule(21)
        val foregroundUtility = FileStorageModule(29)
        val manager = ModuleDispatcher(29)
        val context = CacheModule(21)
        val share = KeyboardModule()
        val translate = CompressionModule(6)
        val logUtil = FormV2UiMapper(27)
        val remoteConfig = RemoteConfigModule(21)
        val work = WorkModule()
        val navigation = CompressionModule(0)
        val notifications = CacheModule(23)
        val colorUtil = NotificationUtils(23)

        // Arguments are positional, so apps comes before device here even though device is built
        // first; reordering silently mismatches the modules.
        return AppDependencies(
            apps,
            device,
            cacheManager,
            deviceUtility,
            blur,
            drawing,
            keyboard,
            appInfo,
            dateTimeUtils,
            log,
            compression,
            fileStorage,
            foregroundUtility,
            manager,
            context,
            share,
            translate,
            logUtil,
            remoteConfig,
            work,
            navigation,
            notifications,
            colorUtil
        )
    }

    suspend fun loadBranding(s: String): Any {
        // Expects this wrapper's payload to be another MultiWrapper whose own payload is the
        // branding use case.
        val outerFragment = payload as MultiWrapper
        val fragment = outerFragment.payload as GetSchoolBrandingUseCase
        val brandingOutcome = fragment.getBranding(s)
        // Any outcome isSuccessful rejects becomes an EmptyResult; otherwise the outcome is cast
        // to SuccessOutcome and its data wrapped.
        if (!isSuccessful(brandingOutcome)) {
            return EmptyResult()
        }
        return SuccessResult((brandingOutcome as SuccessOutcome).data)
    }

    /**
     * Compiles each regex once and caches it; the lock is held only for lookup and insert, so two
     * threads may compile the same string and the later put wins.
     */
    fun patternFor(s: String): Pattern {
        val u1 = payload as GetRoomsUser
        val cached = synchronized(u1) {
            (u1.cache as LruMap).get(s)
        }
        val cachedPattern = cached as Pattern?
        if (cachedPattern != null) {
            return cachedPattern
        }
        // Throws PatternSyntaxException on an invalid regex, and nothing is cached then.
        val p: Pattern = Pattern.compile(s)
        val u2 = payload as GetRoomsUser
        synchronized(u2) {
            (u2.cache as LruMap).put(s, p)
        }
        return p
    }

    override fun matchesNationalNumber(s: CharSequence, f: NumberDescription): Boolean {
        val fragment = f.nationalNumberPattern
        val len = fragment.length
        // An empty pattern never matches, so no compile or cache access happens.
        if (len == 0) return false

        val wrapper = payload as MultiWrapper
        val p = wrapper.patternFor(fragment)
        val m = p.matcher(s)
        // True only when the whole input matches; lookingAt returning false short-circuits to
        // false.
        return if (m.lookingAt()) m.matches() else false
    }

    fun getViewModel(modelClass: ClassRef): ViewModelBase {
        val d = ClassNames.qualifiedName(modelClass)
        // Local and anonymous classes have no qualified name, which ends the call with
        // IllegalArgumentException.
        d ?: throw java.lang.IllegalArgumentException(
            "Local and anonymous classes can not be ViewModels".toString()
        )
        // For a class a.b.Foo the key becomes
        // "androidx.lifecycle.ViewModelProvider.DefaultKey:a.b.Foo", so one class maps to one
        // stored instance.
        val str = "androidx.lifecycle.ViewModelProvider.DefaultKey:".plus(d)
        return (payload as ViewModelLookup).getViewModel(modelClass, str)
    }

    /**
     * Each log overload forwards to JsonLogger with a fixed number (1, 1, 1, 4 or 3) and its own
     * argument order.
     */
    override fun log(message: Any?) {
        (payload as JsonLogger).log(1, message)
    }

    override fun log(first: Any?, second: Any?, format: String?) {
        (payload as JsonLogger).log(1, format, first, second)
    }

    override fun log(arg: Any?, format: String?) {
        (payload as JsonLogger).log(arg, 1, format)
    }

    override fun logValue(format: String?, value: Serializable?) {
        (payload as JsonLogger).log(value, 4, format)
    }

    override fun logMessage(str: String?) {
        (this.payload as JsonLogger).log(3, str)
    }

    @Throws(IOException::class)
    fun writeEvents(events: Array<AnalyticsEvent>, s: SummaryRecord, b: BufferedWriter): Int {
        val jw = EventJsonWriter(b)
        jw.beginArray()
        var count = 0
        for (data in events) {
            val k = data.context
            // Events with no context, or whose context's o() returns false, are skipped and not
            // counted.
            if (k == null || !k.o()) continue
            val instant = data.creationDate
            if (data is FeatureEvent) {
                jw.beginObject()
                val z = data.debug
                // The context is written with the opposite of debug as its last flag, so debug
                // events get false there and feature events true.
                writeHeader(jw, if (z) "debug" else "feature", instant)
                jw.name("key")
                jw.value(data.key)
                writeContext(jw, k, !z)
                // Negative version or variation is omitted from the output.
                if (data.version >= 0) {
                    jw.name("version")
                    jw.value(data.version.toLong())
                }
                if (data.variation >= 0) {
                    jw.name("variation")
                    jw.value(data.variation.toLong())
                }

                writeOptionalValue("value", data.value, jw)
                writeOptionalValue("default", data.defaultValue, jw)

                val prereqOf = data.prereqOf
                if (prereqOf != null) {
                    jw.name("prereqOf")
                    jw.value(prereqOf)
                }

                val reason = data.reason
                if (reason != null) {
                    jw.name("reason")
                    JsonSupport.serializer.toJson(reason, EvaluationReason::class.java, jw)
                }

                jw.endObject()
            } else if (data is IdentifyEvent) {
                jw.beginObject()
                writeHeader(jw, "identify", instant)
                writeContext(jw, k, false)
                jw.endObject()
            } else if (data is IndexEvent) {
                jw.beginObject()
                writeHeader(jw, "index", instant)
                writeContext(jw, k, false)
                jw.endObject()
            } else {
                // Event types other than feature, identify and index write nothing and are not
                // counted.
                continue
            }
            count++
        }

        // The summary object is written and counted only when at least one feature was recorded.
        if (!s.features.isEmpty()) {
            count++
            jw.beginObject()
            jw.name("kind")
            jw.value("summary")
            jw.name("startDate")
            jw.value(s.startDate)
            jw.name("endDate")
            jw.value(s.endDate)
            jw.name("features")
            jw.beginObject()
            for ((key, value) in s.features) {
                jw.name(key)
                jw.beginObject()
                writeOptionalValue("default", value.defaultValue, jw)
                jw.name("contextKinds")
                jw.beginArray()
                for (kind in value.contextKinds) {
                    jw.value(kind)
                }
                jw.endArray()
                jw.name("counters")
                jw.beginArray()
                val countersMap = value.versionCounters
                // Emits one counter object per version and variation pair.
                for (z in 0..<countersMap.size) {
                    val version = countersMap.keys[z]
                    val variations = countersMap.values[z] as CounterRecord
                    for (i in 0..<variations.size) {
                        val variation = variations.keys[i]
                        val counterVal = variations.values[i] as CounterValue
                        jw.beginObject()
                        if (variation >= 0) {
                            jw.name("variation")
                            jw.value(variation.toLong())
                        }
                        // A negative version writes "unknown": true instead; version -1, variation
                        // 2 and count 5 give {"variation":2,"unknown":true,"count":5}, plus
                        // "value" when present.
                        if (version >= 0) {
                            jw.name("version")
                            jw.value(version.toLong())
                        } else {
                            jw.name("unknown")
                            jw.value(true)
                        }
                        writeOptionalValue("value", counterVal.flagValue, jw)
                        jw.name("count")
                        jw.value(counterVal.count)
                        jw.endObject()
                    }
                }
                jw.endArray()
                jw.endObject()
            }
            jw.endObject()
            jw.endObject()
        }
        jw.endArray()
        jw.flush()
        return count
    }

    /**
     * Writes the "context" key, then either one context or a "multi" object keyed by each part's
     * h().H.
     */
    fun writeContext(b: EventJsonWriter, context: LDContext, z: Boolean) {
        b.name("context")
        val contextWriter = payload as EventContextWriter
        if (context.n()) {
            b.beginObject()
            b.name("kind")
            b.value("multi")
            for (i in 0 until context.f()) {
                val individual = context.e(i)
                b.name(individual.h().H)
                // Each part of a multi context gets false for the third argument, while a single
                // context gets true.
                contextWriter.write(individual, b, false, z)
            }
            b.endObject()
        } else {
            contextWriter.write(context, b, true, z)
        }
    }

    override fun toString(): String {
        return when (kind) {
            // Kind 12 returns the payload's text; every other kind uses the default Object form.
            12 -> (payload as TextSource).get()
            else -> super.toString()
        }
    }
}

/**
 * Animates the crop window, its bounds and the image matrix from their start values to their end values.
 */
class CropAnimation(val imageView: ImageView, val cropOverlayView: CropOverlayView) : Animation(), Animation.AnimationListener {

    /**
     * Eight floats for the overlay bounds; the caller fills both start and end arrays before
     * starting.
     */
    val startPoints = FloatArray(8)
    val endPoints = FloatArray(8)
    val startRect = RectF()
    val endRect = RectF()
    /**
     * Nine values each, the count Matrix.setValues expects.
     */
    val startMatrixValues = FloatArray(9)
    val endMatrixValues = FloatArray(9)

    init {
        // 300 ms with accelerate-decelerate timing; fillAfter keeps the end state after the
        // animation stops.
        setDuration(300)
        fillAfter = true
        interpolator = AccelerateDecelerateInterpolator()
        setAnimationListener(this)
    }

    /**
     * Each frame builds new rect, point and matrix arrays from H0_2.g applied to the end value,
     * start value, interpolatedTime and start value again.
     */
    public override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
        val rect = RectF()
        val left = startRect.left
        rect.left = H0_2.g(endRect.left, left, interpolatedTime, left)
        val top = startRect.top
        rect.top = H0_2.g(endRect.top, top, interpolatedTime, top)
        val right = startRect.right
        rect.right = H0_2.g(endRect.right, right, interpolatedTime, right)
        val bottom = startRect.bottom
        rect.bottom = H0_2.g(endRect.bottom, bottom, interpolatedTime, bottom)
        val points = FloatArray(8)
        for (i in points.indices) {
            val start = startPoints[i]
            points[i] = H0_2.g(endPoints[i], start, interpolatedTime, start)
        }

        // The overlay is updated and invalidated before the image matrix, so both redraw for the
        // same frame.
        cropOverlayView.setCropWindowRect(rect)
        cropOverlayView.setBounds(points, imageView.width, imageView.height)
        cropOverlayView.invalidate()
        val matrixValues = FloatArray(9)
        for (i in matrixValues.indices) {
            val start = startMatrixValues[i]
            matrixValues[i] = H0_2.g(endMatrixValues[i], start, interpolatedTime, start)
        }
        imageView.imageMatrix.setValues(matrixValues)
        imageView.invalidate()
    }

    override fun onAnimationStart(animation: Animation) {}
    override fun onAnimationRepeat(animation: Animation) {}
    override fun onAnimationEnd(animation: Animation) {
        // Detaching the animation from the image view when it ends keeps it from running again on
        // that view.
        imageView.clearAnimation()
    }
}
