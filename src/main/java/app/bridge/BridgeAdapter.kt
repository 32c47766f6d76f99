/*
 * A single adapter type whose behavior depends on the integer `kind` and the untyped `delegate`
 * that each constructor stores, and each method casts `delegate` to the one type it needs. The
 * methods cover several areas: multipart bodies built from form answers, API calls wrapped into
 * `Result` values, shared-preference reads and writes, profiler log messages posted to a handler,
 * crash and breadcrumb reporting, reflective object construction and window-inset handling.
 * `delegate` is mutable. `buildResponseBody` swaps in a `BannerBinding` that `addChoiceAnswer` and
 * `addTextAnswer` then write into, and `setAnalyticsReceiver` swaps in the holder that
 * `recordBreadcrumb` reads. Calling a method whose cast does not match the current `delegate`
 * throws `ClassCastException`.
 */
package app.bridge

import params.QueryParams

import http.ContentTypes
import http.FileBody
import http.HttpResponse
import http.MultipartRequestBody

import logging.LogKinds

import answers.AnswerPayload
import answers.ChoiceIdAnswer
import answers.ChoiceTextAnswer
import answers.DateAnswer
import answers.FileAnswer
import answers.MultiChoiceAnswer
import answers.NumberAnswer
import answers.OtherAnswer
import answers.ParagraphAnswer
import answers.RatingAnswer
import answers.SkippedAnswer
import answers.TextAnswer

import multipart.BannerBinding

import classwork.ClassworkListBinding

import receivers.ResultListener
import receivers.SchoolClickHandler

import listeners.ProgressListener

import binding.SessionListener

import com.branelor.submit.assignment.SubmitAssignmentFragment
import com.branelor.submit.assignment.ViewAssignmentFragment

import com.google.android.gms.internal.measurement.J1_2
import com.google.android.material.button.MaterialButton
import com.google.android.material.internal.ScrimInsetsFrameLayout
import com.google.gson.internal.ObjectConstructor
import com.google.gson.internal.UnsafeAllocator

import core.CoreFeature
import core.ReportHandler

import tasks.ActionRequest
import tasks.ValueCallback2

import messaging.MessageCallback

import documents.DocumentNameHolder

import insets.WindowInsetsListener
import insets.WindowInsetsState

import graphics.EdgeInsets

import audio.AudioAttributesApi29
import audio.AudioAttributesApi32
import audio.FormIdHolder

import platform.DeviceInfo

import cache.FormsCache

import api.ApiService

import flags.ProfilerSink

import profiler.ProfilerHandler

import crash.ControllerTask
import crash.CrashReportController
import crash.FileSizeHolder
import crash.ReportSender
import crash.UncaughtExceptionTask

import reflection.ReflectionStrings

import result.Failure
import result.NoDataResult
import result.Result
import result.Success

import incentives.IncentiveData
import incentives.NoteAuthor
import incentives.NoteItem
import incentives.StudentProfile

import util.createFormPart
import util.toIncentives

import format.normalizeBalance

import analytics.AnalyticsLogger

import model.AndroidInfo
import model.ConfigInfo
import model.ContextInfo
import model.TimingInfo

import android.app.Application
import android.graphics.Rect
import android.media.AudioAttributes
import android.os.Bundle
import android.os.HandlerThread
import android.os.Process
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import java.io.File
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import java.util.Collections
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.concurrent.Callable
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

import org.json.JSONException
import org.json.JSONObject

/**
 * `kind` picks a branch only in `markFormFilled` (24) and `construct` (13). Every other method
 * relies only on `delegate` already holding the right type.
 */
class BridgeAdapter(
    val kind: Int, var delegate: Any?,
) : SessionListener,
    SchoolClickHandler,
    ProgressListener,
    ResultListener,
    ObjectConstructor<Any>,
    ReportHandler,
    ValueCallback2,
    MessageCallback,
    DocumentNameHolder,
    WindowInsetsListener {

    /**
     * `delegate` starts out null here. `recordBreadcrumb` returns early in that state until
     * `setAnalyticsReceiver` fills it.
     */
    constructor(
        kind: Int,
        flag: Boolean,
    ) : this(kind, null)

    constructor(
        formsCache: FormsCache,
    ) : this(
        kind = 0,
        delegate = formsCache,
    )

    /**
     * A `CoreFeature` delegate backs `getFeatureContext`, `putFeatureContext` and `getContext`.
     */
    constructor(
        coreFeature: CoreFeature,
    ) : this(
        kind = 17,
        delegate = coreFeature,
    )

    constructor(
        remote: J1_2,
    ) : this(
        kind = 29,
        delegate = remote,
    )

    /**
     * The values are copied into a new `HashMap` and wrapped read-only. Later changes to
     * `queryParams.values` therefore do not reach this adapter, and the stored map cannot be
     * modified through it.
     */
    constructor(
        queryParams: QueryParams,
    ) : this(
        kind = 11,
        delegate = queryParams.values.let { map -> Collections.unmodifiableMap(HashMap(map)) },
    )

    /**
     * Only the layout is kept, and `getRoot` returns it.
     */
    constructor(
        layout: FrameLayout,
        button: MaterialButton,
    ) : this(
        kind = 7,
        delegate = layout,
    )

    constructor(
        remote: BridgeAdapter,
    ) : this(
        kind = 2,
        delegate = remote,
    )

    /**
     * The stored delegate is the group's overlay, not the group itself.
     */
    constructor(
        group: ViewGroup,
    ) : this(
        kind = 28,
        delegate = group.overlay,
    )

    /**
     * An `ApiService` delegate is required by `fetchClassIncentives`, `fetchStudentIncentives` and
     * `fetchNotes`.
     */
    constructor(
        api: ApiService,
    ) : this(
        kind = 4,
        delegate = api,
    )

    /**
     * For 19 the delegate is a `ProfilerSink` used by `updateFlag`. Any other value gets a
     * `ProfilerHandler` used by `sendLogMessage`, so messages are handled on a background thread
     * rather than the caller's.
     */
    constructor(adapter: Int) : this(kind = adapter, delegate = run {
        if (adapter == 19) {
            ProfilerSink(4)
        } else {
            val handlerThread = HandlerThread("OkHttpProfiler", Process.THREAD_PRIORITY_BACKGROUND)
            // The thread must be started before `getLooper` is read, because
            // `HandlerThread.getLooper` returns null for a thread that is not alive.
            handlerThread.start()
            return@run ProfilerHandler(
                handlerThread.getLooper(),
                3,
                false
            )
        }
    })

    constructor(
        holder: FormIdHolder,
    ) : this(
        kind = 18,
        delegate = AudioAttributes.Builder()
            .setContentType(0)
            .setFlags(0)
            .setUsage(1)
            .apply {
                val sdkInt = DeviceInfo.sdkInt
                // These setters exist only from those API levels up, so they are applied through
                // helper classes and only when `DeviceInfo.sdkInt` is high enough. Older devices
                // get the base attributes.
                if (sdkInt >= 29) {
                    AudioAttributesApi29.setAllowedCapturePolicy(this, 1)
                }
                if (sdkInt >= 32) {
                    AudioAttributesApi32.setSpatializationBehavior(this, 0)
                }
            }
            .build(),
    )

    override fun markFormFilled(
        questionText: String,
    ) {
        // Kind 24 expects a `SubmitAssignmentFragment`. Every other kind is cast to
        // `ViewAssignmentFragment`, so a delegate of any other type throws.
        when (kind) {
            24 -> (delegate as SubmitAssignmentFragment).viewModel.onQuestionSelected(questionText)
            else -> (delegate as ViewAssignmentFragment).viewModel.onQuestionSelected(questionText)
        }
    }

    override fun getFeatureContext(
        feature: String,
    ): Map<*, *> {
        // The stored map is copied with `toMap`, so callers cannot change the stored context
        // through the result. An unknown feature yields an empty map instead of null.
        val map = (delegate as CoreFeature).featureContexts[feature] as Map<*, *>?
        val m = map?.toMap()
        if (m == null) {
            return emptyMap<Any, Any>()
        }
        return m
    }

    override fun putFeatureContext(
        feature: String,
        context: LinkedHashMap<String, Any?>,
    ) {
        // `put` replaces any earlier context for the same feature and stores the caller's map
        // itself, not a copy.
        val map = (delegate as CoreFeature).featureContexts
        map.put(feature, context)
    }

    override fun setAnalyticsReceiver(
        handler: FileSizeHolder,
    ) {
        // This replaces whatever delegate was held before. `recordBreadcrumb` reads the new holder
        // from here on.
        delegate = handler
        if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
            Log.d("FirebaseCrashlytics", "Registered Firebase Analytics event receiver for breadcrumbs", null)
        }
    }

    fun updateFlag(
        featureFlag: Int,
        enable: Boolean,
    ) {
        // Only `enable == true` has an effect. Passing false does not remove a flag that was added
        // earlier.
        val profilerSink = delegate as ProfilerSink
        if (enable) {
            profilerSink.add(featureFlag)
        }
    }

    override fun onApplyWindowInsets(
        view: View,
        insets: WindowInsetsState,
    ): WindowInsetsState {
        val scrimInsetsFrameLayout = delegate as ScrimInsetsFrameLayout
        // The inset rectangle is created lazily and then reused on later calls.
        if (scrimInsetsFrameLayout.insets == null) {
            scrimInsetsFrameLayout.insets = Rect()
        }
        // The system window insets are copied into the layout's rectangle before
        // `onInsetsChanged`, so the layout sees the new values.
        scrimInsetsFrameLayout.insets.set(
            insets.systemWindowInsetLeft(),
            insets.systemWindowInsetTop(),
            insets.systemWindowInsetRight(),
            insets.systemWindowInsetBottom()
        )
        scrimInsetsFrameLayout.onInsetsChanged(insets)
        val impl = insets.impl
        // Drawing is turned off when there are no insets or no foreground to paint in them, so
        // `onDraw` is skipped in those cases.
        scrimInsetsFrameLayout.setWillNotDraw(
            impl.systemWindowInsets() == EdgeInsets.EMPTY ||
                    scrimInsetsFrameLayout.insetForeground == null
        )
        scrimInsetsFrameLayout.postInvalidateOnAnimation()
        // The consumed insets are returned, so child views do not receive the system window insets
        // again.
        return impl.consumeSystemWindowInsets()
    }

    fun buildResponseBody(
        answerPayload: AnswerPayload,
    ): MultipartRequestBody {
        // A fresh builder replaces the delegate so that `addChoiceAnswer` and `addTextAnswer`
        // write into the same body. The previous delegate is lost after this call.
        delegate = BannerBinding(2)
        val bannerBinding = delegate as BannerBinding

        // The same `[]` keys are repeated for every answer, so answers are told apart only by the
        // order of their parts. For example, `ChoiceIdAnswer(elementId 5, choiceId 9)` adds
        // `element_id=5` followed by `element_choice_id=9`.
        for (answer in answerPayload.form.answers.items) {
            // Choice ids, numbers and choice text all go out as `element_choice_id`. Date, rating,
            // paragraph and other answers go out as `answer_text`, and a skipped answer sends an
            // empty `answer_text`.
            when (answer) {
                is ChoiceIdAnswer -> addChoiceAnswer(answer.elementId, answer.choiceId.toString())
                is NumberAnswer -> addChoiceAnswer(
                    answer.elementId,
                    answer.value.toString()
                )

                is MultiChoiceAnswer -> {
                    val elementId = answer.elementId
                    // One id/choice pair is emitted per selected choice. Element 3 with choices 1
                    // and 2 yields `element_id=3`, choice 1, `element_id=3`, choice 2. An empty
                    // selection emits nothing.
                    for (choice in answer.choices.items) {
                        bannerBinding.put("data[attributes][answers][][element_id]", elementId.toString())
                        bannerBinding.put("data[attributes][answers][][element_choice_id]", choice.choiceId.toString())
                    }
                }

                is ChoiceTextAnswer -> addChoiceAnswer(answer.elementId, answer.text)
                is TextAnswer -> {
                    bannerBinding.put("data[attributes][answers][][element_id]", answer.elementId.toString())
                    bannerBinding.put("data[attributes][answers][][answer_text]", answer.text)
                    // Only text answers also carry `accepted_at`.
                    bannerBinding.put("data[attributes][answers][][accepted_at]", answer.acceptedAt)
                }

                is FileAnswer -> {
                    // The element id is written once, followed by one file part per file. A
                    // `FileAnswer` with no files sends only the id.
                    bannerBinding.put("data[attributes][answers][][element_id]", answer.elementId.toString())

                    for (fileMetadata in answer.files) {
                        // The path is rebuilt from the metadata's directory and name, and the
                        // part's filename is the last path segment.
                        val file = File("${fileMetadata.dir}/${fileMetadata.name}")
                        val filePart = createFormPart("data[attributes][answers][][files][]", file.name, FileBody(
                            ContentTypes.parse(fileMetadata.type),
                            file,
                            0
                        ))
                        // File parts go straight into `parts` because `put` takes only string
                        // values.
                        bannerBinding.parts.add(filePart)
                    }
                }

                is DateAnswer -> addTextAnswer(answer.elementId, answer.value)
                is RatingAnswer -> addTextAnswer(answer.elementId, answer.value)
                is ParagraphAnswer -> addTextAnswer(
                    answer.elementId,
                    answer.text
                )

                is SkippedAnswer -> addTextAnswer(answer.elementId, "")
                is OtherAnswer -> addTextAnswer(answer.elementId, answer.text)
            }
        }

        // `viewed_at` is appended once, after all answer parts.
        bannerBinding.put("data[attributes][viewed_at]", answerPayload.viewedAt)
        return bannerBinding.build()
    }

    override fun getContext(): ContextInfo {
        val coreFeature = delegate as CoreFeature
        val appIdentity = coreFeature.appIdentity
        val appName = coreFeature.appName
        val appVersion = coreFeature.appVersion
        val appBuild = coreFeature.appBuild
        val sessionSnapshot = coreFeature.sessionInfo.current()
        val environment = coreFeature.environment
        val userRole = coreFeature.userRole
        val locale = coreFeature.locale
        val clock = coreFeature.clock
        // Both clocks are read in milliseconds. For example, device 1000 and server 1250 give
        // `durationMs` 250, which `TimingInfo` receives both as 250 and as 250,000,000 ns
        // alongside the two times in nanoseconds.
        val startEpoch = clock.deviceTimeMillis()
        val endEpoch = clock.serverTimeMillis()
        val durationMs = endEpoch - startEpoch
        val timingInfo = TimingInfo(
            TimeUnit.MILLISECONDS.toNanos(startEpoch),
            TimeUnit.MILLISECONDS.toNanos(endEpoch),
            TimeUnit.MILLISECONDS.toNanos(durationMs),
            durationMs
        )
        val configSnapshot = ConfigInfo(coreFeature.config)
        val processSnapshot = coreFeature.processInfo.snapshot()
        val androidInfoProvider = coreFeature.androidInfoProvider
        val androidInfo = AndroidInfo(
            androidInfoProvider.deviceName(),
            androidInfoProvider.deviceBrand(),
            androidInfoProvider.deviceModel(),
            androidInfoProvider.getDeviceType(),
            androidInfoProvider.deviceBuildId(),
            androidInfoProvider.osName(),
            androidInfoProvider.osMajorVersion(),
            androidInfoProvider.osVersion(),
            androidInfoProvider.architecture()
        )
        val runtimeSnapshot = coreFeature.runtime.snapshot()
        val storageSnapshot = coreFeature.storage.snapshot()
        val featureSnapshot = LinkedHashMap<String, Map<String, Any?>>()
        // Each feature's map is copied, so the returned context does not change when features
        // update their contexts later. Keys are cast to `String`.
        for (entry in coreFeature.featureContexts.entries) {
            val copy = entry.value as Map<String, Any?>
            featureSnapshot[entry.key as String] = copy.toMap()
        }

        return ContextInfo(
            appIdentity,
            appName,
            appVersion,
            appBuild,
            sessionSnapshot,
            environment,
            locale,
            userRole,
            timingInfo,
            configSnapshot,
            processSnapshot,
            androidInfo,
            runtimeSnapshot,
            storageSnapshot,
            featureSnapshot
        )
    }

    override fun getRoot(): View {
        return delegate as FrameLayout
    }

    fun addChoiceAnswer(
        elementId: Int,
        choiceId: String,
    ) {
        // This works only while `buildResponseBody` has set a `BannerBinding` as the delegate;
        // otherwise the cast throws.
        val bannerBinding = delegate as BannerBinding
        bannerBinding.put("data[attributes][answers][][element_id]", elementId.toString())
        bannerBinding.put("data[attributes][answers][][element_choice_id]", choiceId)
    }

    fun addTextAnswer(
        elementId: Int,
        text: String,
    ) {
        // This has the same precondition as `addChoiceAnswer`, but the value goes under
        // `answer_text`.
        val bannerBinding = delegate as BannerBinding
        bannerBinding.put("data[attributes][answers][][element_id]", elementId.toString())
        bannerBinding.put("data[attributes][answers][][answer_text]", text)
    }

    suspend fun fetchClassIncentives(classId: String?): Result<List<IncentiveData>> {
        // A thrown exception, a non-successful HTTP status or a null body all collapse into the
        // same `Failure(NoDataResult)`.
        val response = try {
            (delegate as ApiService).getClassIncentives(classId)
        } catch (e: Exception) {
            return Failure(NoDataResult)
        }

        if (!response.raw.isSuccessful) {
            return Failure(NoDataResult)
        }

        val body = response.body ?: return Failure(NoDataResult)

        val allIncentives = mutableListOf<IncentiveData>()
        // The result lists reward, then positive, then negative incentives. A null list from the
        // body counts as empty, so a body with no lists yields `Success` with an empty list.
        body.getRewardIncentives().orEmpty().toIncentives().also { allIncentives.addAll(it) }
        body.getPositiveIncentives().orEmpty().toIncentives().also { allIncentives.addAll(it) }
        body.getNegativeIncentives().orEmpty().toIncentives().also { allIncentives.addAll(it) }

        return Success(allIncentives.toList())
    }

    suspend fun fetchStudentIncentives(
        schoolId: String?,
        studentId: String?,
    ): Result<StudentProfile> {
        val response = try {
            (delegate as ApiService).getStudentIncentives(schoolId, studentId)
        } catch (e: Exception) {
            return Failure(NoDataResult)
        }

        if (!response.raw.isSuccessful) return Failure(NoDataResult)

        val body = response.body ?: return Failure(NoDataResult)

        // A missing student leaves every text field as an empty string. The balance goes through
        // `normalizeBalance` even when null, and null rewards become an empty list.
        val profile = StudentProfile(
            firstName = body.getStudent()?.getFirstName() ?: "",
            lastName = body.getStudent()?.getLastName() ?: "",
            email = body.getStudent()?.getEmail() ?: "",
            avatarUrl = body.getStudent()?.getAvatarUrl() ?: "",
            userId = body.getStudent()?.getUserId() ?: "",
            balance = normalizeBalance(body.getStudent()?.getBalance()),
            rewards = body.getRewards()?.toIncentives().orEmpty()
        )

        return Success(profile)
    }

    override fun logAppEvent(
        params: Bundle,
    ) {
        (delegate as AnalyticsLogger).logEvent("clx", "_ae", params)
    }

    override fun invokeCallable(
        result: ActionRequest,
    ): Any? {
        // The request argument is not used. The delegate `Callable` runs synchronously on the
        // caller's thread, and its exceptions propagate to the caller.
        return (delegate as Callable<*>).call()
    }

    override fun recordBreadcrumb(
        value: String,
        bundle: Bundle,
    ) {
        // The breadcrumb is dropped silently while no receiver has been registered, that is, while
        // the delegate is null.
        val firstRoute =
            delegate as FileSizeHolder? ?: return
        try {
            // The fixed prefix is followed by the JSON built by `bundleToJson`, for example
            // `{"name":…,"parameters":{…}}`.
            val sendMessage = "\$A\$:" + bundleToJson(value, bundle)
            val core = firstRoute.core
            // The timestamp is measured relative to `core.startTime`, not as wall-clock time.
            val timestamp = System.currentTimeMillis() - core.startTime
            val controller = core.controller
            // The task is queued on the controller's worker, so this method returns without
            // waiting for it.
            controller.worker.execute(ControllerTask(0, timestamp, controller, sendMessage))
        } catch (e5: JSONException) {
            // A serialization failure only logs a warning, and no breadcrumb is recorded.
            Log.w("FirebaseCrashlytics", "Unable to serialize Firebase Analytics event to breadcrumb.", null)
        }
    }

    suspend fun fetchNotes(
        studentId: String?,
        classId: String?,
    ): Result<List<NoteItem>> {
        val response = try {
            (delegate as ApiService).getNotes(studentId, classId)
        } catch (e: Exception) {
            return Failure(NoDataResult)
        }

        if (!response.raw.isSuccessful) return Failure(NoDataResult)

        val body = response.body ?: return Failure(NoDataResult)

        // Every null field of a note becomes an empty string, and a null note list yields
        // `Success` with an empty list.
        val notes = body.getNotes()?.map { dto ->
            NoteItem(
                id = dto.getId() ?: "",
                classId = dto.getClassId() ?: "",
                author = NoteAuthor(
                    userId = dto.getAuthor()?.getUserId() ?: "",
                    firstName = dto.getAuthor()?.getFirstName() ?: "",
                    lastName = dto.getAuthor()?.getLastName() ?: "",
                    avatarUrl = dto.getAuthor()?.getAvatarUrl() ?: ""
                ),
                createdAt = dto.getCreatedAt() ?: "",
                translatedNoteDTO = dto.getTranslatedNoteDTO()?.getNote() ?: ""
            )
        } ?: emptyList()

        return Success(notes)
    }

    fun readPreference(
        name: String,
        key: String,
    ): String? {
        val sharedPreferences =
            (delegate as Application).getSharedPreferences(
                name,
                0
            )
        // The value is read as a string first. If it was stored as another type, `getString`
        // throws `ClassCastException` and the read retries as a long, so a stored 42 comes back as
        // "42". Any other type, or a missing key, gives null.
        return try {
            sharedPreferences.getString(key, null)
        } catch (e4: ClassCastException) {
            try {
                java.lang.String.valueOf(java.lang.Long.valueOf(sharedPreferences.getLong(key, 0L)))
            } catch (e5: ClassCastException) {
                null
            }
        }
    }

    // Lines longer than 4000 characters are sent in parts
    fun logChunked(
        logType: Int,
        featureFlag: String,
        logLine: String,
    ) {
        // The log type is passed as `sendLogMessage`'s third argument, which selects the kind name
        // in the tag.
        val length = logLine.length
        if (logLine.length <= 4000) {
            // A short line goes out whole, with 0 as the count value.
            sendLogMessage(featureFlag, logLine, logType, 0)
            return
        }
        // For a length of 9000, `length / 4000` is 2, so the loop runs for 0, 1 and 2 and sends
        // [0,4000), [4000,8000) and [8000,9000), each with the count value 2.
        for (i3 in 0..(length / 4000)) {
            var end = i3 * 4000 + 4000
            // The end is clamped so that the last piece stops at the string's end.
            if (end > length) {
                end = length
            }
            sendLogMessage(
                featureFlag,
                logLine.substring(i3 * 4000, end),
                logType,
                length / 4000
            )
        }
    }

    fun sendLogMessage(
        featureFlag: String,
        message: String,
        partIndex: Int,
        totalParts: Int,
    ) {
        val profilerHandler = delegate as ProfilerHandler
        val obtainMessage = profilerHandler.obtainMessage()
        // The third parameter is used only to pick the kind name in the tag, for example
        // "OKPRFL_<flag>_<kind name>".
        val str = "OKPRFL_${featureFlag}_${LogKinds.getKindName(partIndex)}"
        val data = Bundle()
        data.putString("TAG", str)
        data.putString("VALUE", message)
        data.putInt("PARTS_COUNT", totalParts)
        obtainMessage.setData(data)
        // The message is handled on the handler's own looper thread, which is the background
        // thread created by the integer constructor.
        profilerHandler.sendMessage(obtainMessage)
    }

    fun handleUncaughtException(
        settings: ClassworkListBinding,
        thread: Thread,
        throwable: Throwable,
    ) {
        val controller = delegate as CrashReportController
        // Locking on the controller makes uncaught exceptions from several threads get handled one
        // at a time.
        synchronized(controller) {
            val theTask = "Handling uncaught exception \"" + throwable + "\" from thread " + thread.getName()
            if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                Log.d("FirebaseCrashlytics", theTask, null)
            }
            val currentTimeMillis = System.currentTimeMillis()
            val status =
                controller.worker.submit(
                    UncaughtExceptionTask(
                        controller,
                        currentTimeMillis,
                        throwable,
                        thread,
                        settings
                    )
                )
            try {
                // The calling thread blocks until the submitted task finishes or
                // `ReportSender.await` gives up. A timeout and any other failure are only logged.
                ReportSender.await(status)
            } catch (e3: TimeoutException) {
                Log.e(
                    "FirebaseCrashlytics", "Cannot send reports. Timed out while fetching settings.", null)
            } catch (e4: Exception) {
                Log.e("FirebaseCrashlytics", "Error handling uncaught exception", e4)
            }
        }
    }

    override fun construct(): Any? {
        return when (kind) {
            // Kind 13 expects a `Class` and allocates it through `UnsafeAllocator` without running
            // any constructor. A failure is rethrown with advice on how to make the type
            // constructible.
            13 -> {
                val type = delegate as Class<*>
                try {
                    UnsafeAllocator.INSTANCE.newInstance(type)
                } catch (e: Exception) {
                    throw RuntimeException(
                        "Unable to create instance of " + type + "." + " Registering an InstanceCreator or a TypeAdapter for this type, or adding a no-args constructor may fix this problem.",
                        e
                    )
                }
            }

            else -> {
                // Any other kind expects a no-argument `Constructor`. An
                // `InvocationTargetException` is unwrapped, so the constructor's own exception
                // becomes the cause.
                val constructor = delegate as Constructor<*>
                try {
                    constructor.newInstance()
                } catch (e: InstantiationException) {
                    throw RuntimeException(
                        "Failed to invoke constructor '" + ReflectionStrings.constructorToString(constructor) + "' with no args",
                        e
                    )
                } catch (e: InvocationTargetException) {
                    throw RuntimeException(
                        "Failed to invoke constructor '" + ReflectionStrings.constructorToString(constructor) + "' with no args",
                        e.cause
                    )
                } catch (e: IllegalAccessException) {
                    throw RuntimeException(
                        "Unexpected IllegalAccessException occurred (Gson 2.11.0). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.",
                        e
                    )
                }
            }
        }
    }

    fun writeReportLogs(
        responseBody: HttpResponse,
        requestId: String,
    ) {
        // The body text is read through `peekBody`, capped at 10485760 bytes, and logged in
        // 4000-character chunks under kind 10. The status code follows under kind 8, then each
        // header as "name:value" under kind 9.
        logChunked(
            10,
            requestId,
            responseBody.peekBody(10485760L).string()
        )
        sendLogMessage(requestId, responseBody.code.toString(), 8, 0)
        val headers = responseBody.headers
        for (newBuilder in headers.names()) {
            sendLogMessage(
                requestId,
                "$newBuilder:${headers.get(newBuilder)}",
                9,
                0
            )
        }
    }

    fun writePreference(
        schemaName: String,
        columnName: String,
        value: String?,
    ) {
        val edit = (delegate as Application).getSharedPreferences(
                schemaName,
                0
            ).edit()
        // A null value removes the key instead of storing null. `apply` commits the change
        // asynchronously.
        if (value == null) {
            edit.remove(columnName)
        } else {
            edit.putString(columnName, value)
        }
        edit.apply()
    }

    companion object {

        @JvmStatic
        fun logVerbose(
            logType: Int,
            featureFlag: String,
            logLine: String?,
        ) {
            // This uses the same tag format as `sendLogMessage` but writes straight to Logcat on
            // the caller's thread. A null line is skipped.
            val format = "OKPRFL_${featureFlag}_${LogKinds.getKindName(logType)}"
            if (logLine != null) {
                Log.v(format, logLine)
            }
        }

        @JvmStatic
        fun bundleToJson(
            name: String,
            bundle: Bundle,
        ): String {
            val jSONObject = JSONObject()
            val jSONObject2 = JSONObject()
            // Every bundle entry is copied as is under its key. For example, name "x" with `{a=1}`
            // gives `{"name":"x","parameters":{"a":1}}`. `JSONObject.put` can throw
            // `JSONException`, which `recordBreadcrumb` catches.
            for (key in bundle.keySet()) {
                jSONObject2.put(key, bundle.get(key))
            }
            jSONObject.put("name", name)
            jSONObject.put("parameters", jSONObject2)
            return jSONObject.toString()
        }
    }
}
