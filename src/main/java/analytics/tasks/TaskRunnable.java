/*
 * Runs one of many small jobs through a single Runnable type. The integer kind chosen at
 * construction picks a branch of run(), and that branch casts payload and owner to the types it
 * needs. The branches cover several areas: completing and chaining pending results and calling
 * their listeners, resuming coroutine continuations, draining a limited dispatcher's queue, and
 * driving a Worker's start and finish. Others handle measurement startup and consent, trigger
 * registration, and service messages. A caller must pair each kind with payload and owner objects
 * of the types its branch casts to, or run() throws ClassCastException. Many measurement branches
 * first check that they are on the worker thread, and only then touch shared manager, preference
 * or metadata state.
 */
package analytics.tasks;

import async.CancellationListener;
import async.ChainedContinuation;
import async.CompleteListener;
import async.ExecutorHolder;
import async.FailureListener;
import async.ImmediateExecutor;
import async.ListenerEntry;
import async.PendingResult;
import async.PendingResultImpl;
import async.ResultContinuation;
import async.SuccessListener;

import binder.ProxyBase;

import checks.Checks;

import compat.ReceiverCompatApi33;
import compat.ReceiverCompatLegacy;

import components.Component;

import kotlin.coroutines.EmptyCoroutineContext;

import coroutines.ExceptionHandlers;
import coroutines.ResumableContinuation;
import coroutines.TaskDispatcher;

import delayed.DelayedWorkRunner;

import drawing.DrawObserver;

import futures.CancellationMarker;
import futures.SettableResult;

import handlers.HandlerDispatcher;

import measurement.AppInfo;
import measurement.AppMeasurementCore;
import measurement.AppMetadata;
import measurement.AuxiliaryComponent;
import measurement.ConsentSettings;
import measurement.ConsentState;
import measurement.ConsentStatus;
import measurement.ConsentType;
import measurement.ConsentUpdateTask;
import measurement.DataComponent;
import measurement.DefaultParamsCall;
import measurement.DelayedTask;
import measurement.DiagnosticLog;
import measurement.EventManager;
import measurement.ExecutionQueue;
import measurement.FeatureFlag;
import measurement.Flags;
import measurement.InitParams;
import measurement.InstallReferrerConnection;
import measurement.InstallReferrerHelper;
import measurement.LifecycleHelper;
import measurement.LogChannel;
import measurement.LongPreference;
import measurement.ManagerRunnable;
import measurement.MeasurementConfig;
import measurement.MeasurementManager;
import measurement.MeasurementService;
import measurement.MeasurementUtils;
import measurement.PreferenceStore;
import measurement.PropertyRecord;
import measurement.PropertyUpdateTask;
import measurement.ScheduledComponent;
import measurement.ScreenEvent;
import measurement.ServiceConnectionHandler;
import measurement.TcfPreferenceListener;
import measurement.TcfRefreshTask;
import measurement.TriggerRecord;
import measurement.WorkerThread;

import model.ValueNode;
import model.WorkDefinition;

import prefs.StringPreference;

import receivers.TriggerReceiver;

import scheduling.LimitedDispatcher;

import startup.EventsViewModel;

import text.DescriptionBuilder;

import threading.Threads;

import ui.ThreadAssertions;

import work.WorkLogger;
import work.WorkResult;

import workrunner.WorkerRunner;

import wrappers.PackageWrappers;

import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.work.Worker;

import com.google.android.gms.internal.measurement.G_2;
import com.google.android.gms.internal.measurement.J1_2;
import com.google.android.gms.internal.measurement.J_2;
import com.google.android.gms.internal.measurement.K_2;
import com.google.android.gms.internal.measurement.U2_2;
import com.google.android.gms.internal.measurement.U_2;
import com.google.android.gms.internal.measurement.W3_2;
import com.google.android.gms.internal.measurement.b0_2;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;
import com.google.android.gms.tasks.RuntimeExecutionException;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

// Runnable whose work is chosen by kind; payload and owner hold the objects that work acts on.
public final class TaskRunnable implements Runnable {
    /**
     * Selects the branch in run() and in toString(). Values 0 to 28 have their own cases, and any
     * other value falls to the default branch, which schedules a WorkDefinition.
     */
    public final int kind;
    /**
     * Not final, because drainQueue16Tasks overwrites it with each task it pulls. When this same
     * object is dispatched again, it resumes with the task already fetched.
     */
    public Object payload;
    /**
     * For many kinds, the object whose state the branch changes, such as a listener entry,
     * manager, worker runner or chained continuation.
     */
    public Object owner;

    /**
     * Leaves payload and owner null. Every branch of run() dereferences at least one of them, so
     * both public fields must be set before this runnable is run.
     */
    public TaskRunnable(int kind) {
        this.kind = kind;
    }

    public TaskRunnable(int kind, Object payload, Object owner) {
        this.kind = kind;
        this.payload = payload;
        this.owner = owner;
    }

    // Takes the owner first and the payload second.
    public TaskRunnable(int kind, Object owner, Object payload, boolean swapped) {
        // The boolean only tells this overload apart from the three-object constructor. Its value
        // is never stored and changes nothing; only the argument order differs.
        this.kind = kind;
        this.payload = payload;
        this.owner = owner;
    }

    /**
     * Fixes kind 3, with the referrer service as payload and the connection as owner. The
     * ServiceConnection argument is not kept.
     */
    public TaskRunnable(InstallReferrerConnection connection, J_2 referrerService, ServiceConnection serviceConnection) {
        kind = 3;
        payload = referrerService;
        owner = connection;
    }

    /**
     * Kind 20. The failure listener is read and called while holding the lock on the entry's
     * target, so both steps form one unit against any other code that synchronizes on that object.
     * A null listener means the result is ignored.
     */
    private void alarmOrJobExpiringSoon() {
        synchronized (((ListenerEntry) owner).target) {
            FailureListener failureListener = (FailureListener) ((ListenerEntry) owner).listener;
            if (failureListener != null) {
                Exception failure = ((PendingResult) payload).getFailure();
                // A result routed to the failure path must carry a failure. checkNotNull rejects a
                // missing one before the listener would receive null.
                Checks.checkNotNull(failure);
                failureListener.onFailure(failure);
            }
        }
    }

    /**
     * Kind 21. Follows the same locking pattern as the failure path, but passes the result's value
     * to a success listener. Nothing happens when the listener is null.
     */
    private void checkMediaSilenced() {
        synchronized (((ListenerEntry) owner).target) {
            SuccessListener successListener = (SuccessListener) ((ListenerEntry) owner).listener;
            if (successListener != null) {
                successListener.onSuccess(((PendingResult) payload).getValue());
            }
        }
    }

    /**
     * Kind 22. Passes the finished result's value to the continuation stored as the entry's
     * target. The result that the continuation returns is then wired back to the entry, so the
     * entry completes when that result succeeds, fails or is cancelled.
     */
    private void continueWithResult() {
        ListenerEntry entry = (ListenerEntry) owner;
        PendingResultImpl next;
        try {
            next = ((ResultContinuation) entry.target).then(((PendingResult) payload).getValue());
        } catch (RuntimeExecutionException ex) {
            if (ex.getCause() instanceof Exception) {
                entry.fail((Exception) ex.getCause());
                return;
            }
            entry.fail(ex);
            return;
        } catch (CancellationException ex) {
            entry.cancel();
            return;
        } catch (Exception ex) {
            entry.fail(ex);
            return;
        }
        // The entry is registered on next as its success and failure listener. For cancellation, a
        // ListenerEntry is added straight to the listener list, and flushListeners follows so the
        // new entries are processed against next's current state.
        ImmediateExecutor executor = ExecutorHolder.immediate;
        next.addSuccessListener(executor, entry);
        next.addFailureListener(executor, entry);
        ListenerEntry cancelEntry = new ListenerEntry(executor, (CancellationListener) entry);
        next.listeners.add(cancelEntry);
        next.flushListeners();
    }

    /**
     * Kind 23. Stores the Callable's return value, or its failure, in the pending result.
     * Exceptions are stored as thrown, while Errors and other Throwables are wrapped in a
     * RuntimeException so that only Exceptions reach setFailure.
     */
    private void runCallable() {
        PendingResultImpl task = (PendingResultImpl) payload;
        try {
            task.setValue(((Callable) owner).call());
        } catch (Exception ex) {
            task.setFailure(ex);
        } catch (Throwable ex) {
            task.setFailure(new RuntimeException(ex));
        }
    }

    /**
     * Kind 24. Runs the current task, then keeps taking tasks from the limited dispatcher until
     * its queue is empty. After the sixteenth task, each further turn asks the delegate whether
     * dispatch is needed; if so, this object is handed back to the delegate. Example: with 20
     * queued tasks and a delegate that always needs dispatch, tasks 1 to 16 run here, task 17
     * waits in payload, and the rest run after the re-dispatch.
     */
    private void drainQueue16Tasks() {
        int processed = 0;
        LimitedDispatcher limited;
        do {
            try {
                ((Runnable) payload).run();
            } catch (Throwable ex) {
                // A throwing task is passed to the coroutine exception handler with an empty
                // context, so one failure does not stop the remaining tasks from running.
                ExceptionHandlers.handleException(EmptyCoroutineContext.INSTANCE, ex);
            }
            limited = (LimitedDispatcher) owner;
            Runnable next = limited.nextTask();
            if (next == null) {
                return;
            }
            // Stored before the yield check. That way the re-dispatched run starts with this
            // already-fetched task instead of skipping it.
            payload = next;
        } while (++processed < 16 || !limited.delegate.isDispatchNeeded(limited));
        // Hand the rest of the queue back to the dispatcher so other work can run.
        limited.delegate.dispatch(limited, this);
    }

    /**
     * Kind 25. Blocks on the owner's get() and resumes the continuation with the value. A thrown
     * CancellationException cancels the continuation. Any other throw resumes it with the object
     * that b_2.e returns for the failure.
     */
    private void resumeWithResult() {
        ResumableContinuation continuation = (ResumableContinuation) payload;
        try {
            continuation.resumeWith(((ListenableResult) owner).get());
        } catch (Throwable ex) {
            // The underlying failure is taken from the thrown object's cause. When there is no
            // cause, the thrown object itself is used.
            Throwable cause = ex.getCause();
            if (cause == null) {
                cause = ex;
            }
            if (ex instanceof CancellationException) {
                continuation.cancelWith(cause);
            } else {
                continuation.resumeWith(android.support.v4.media.session.b_2.e(cause));
            }
        }
    }

    /**
     * Kind 26. Always completes the settable result with a failure. The getClass() call throws
     * NullPointerException when owner is null, and that exception is stored in place of the
     * IllegalStateException.
     */
    private void failExpedited() {
        try {
            ((Worker) owner).getClass();
            // The message text is the failure the settable result receives whenever the owner is
            // non-null.
            throw new IllegalStateException("Expedited WorkRequests require a Worker to provide an implementation for \n `getForegroundInfo()`");
        } catch (Throwable ex) {
            ((SettableResult) payload).setFailure(ex);
        }
    }

    /**
     * Kind 27. Does nothing when the runner's result future already holds a cancellation marker.
     * Otherwise it waits on payload's get(), which throws if that earlier step failed, then starts
     * the worker and links the worker's future into the runner's result future.
     */
    private void startWork() {
        if (((WorkerRunner) owner).resultFuture.value instanceof CancellationMarker) {
            return;
        }
        try {
            ((ListenableResult) payload).get();
            WorkLogger.get().debug(WorkerRunner.TAG, "Starting work for " + ((WorkerRunner) owner).spec.workerClassName);
            WorkerRunner runner = (WorkerRunner) owner;
            // Any throw from waiting, logging or starting the worker fails the runner's result
            // future, so the future never stays pending because of this branch.
            runner.resultFuture.setFromFuture(runner.worker.startWork());
        } catch (Throwable ex) {
            ((WorkerRunner) owner).resultFuture.setFailure(ex);
        }
    }

    /**
     * Kind 28. Reads the runner's result future and records a non-null WorkResult on the runner. A
     * null result, cancellation, interruption and execution failure are only logged, and
     * runner.result keeps its earlier value. The finally block calls onWorkFinished on every path,
     * including when get() throws an unchecked exception that then propagates.
     */
    private void finishWork() {
        String workDescription = (String) payload;
        WorkerRunner runner = (WorkerRunner) owner;
        try {
            WorkResult result = (WorkResult) runner.resultFuture.get();
            if (result == null) {
                WorkLogger.get().error(WorkerRunner.TAG, runner.spec.workerClassName + " returned a null result. Treating it as a failure.");
            } else {
                WorkLogger.get().debug(WorkerRunner.TAG, runner.spec.workerClassName + " returned a " + result + ".");
                runner.result = result;
            }
        } catch (CancellationException ex) {
            WorkLogger logger = WorkLogger.get();
            String tag = WorkerRunner.TAG;
            String message = workDescription + " was cancelled";
            // 4 equals Log.INFO, so the cancellation is written only when the logger's minimum
            // level allows info messages.
            if (logger.minimumLevel <= 4) {
                Log.i(tag, message, ex);
            }
        } catch (InterruptedException | ExecutionException ex) {
            WorkLogger.get().errorWithCause(WorkerRunner.TAG, workDescription + " failed because it threw an exception/error", ex);
        } finally {
            runner.onWorkFinished();
        }
    }

    @Override
    public final void run() {
        switch (kind) {
            // Kind 0. Payload is the finished future of a trigger registration. A failure is
            // passed to the owner and the branch stops. On success the in-flight flag is cleared
            // and registerPendingTriggers runs to send the next queued trigger.
            case 0: {
                J1_2 registration = (J1_2) owner;
                Future future = (Future) payload;
                awaited: {
                    Throwable failure;
                    try {
                        FutureSupport.getDone(future);
                        break awaited;
                    } catch (ExecutionException ex) {
                        registration.z(ex.getCause());
                        return;
                    } catch (RuntimeException ex) {
                        failure = ex;
                    } catch (Error ex) {
                        failure = ex;
                    }
                    registration.z(failure);
                    return;
                }
                MeasurementManager manager = (MeasurementManager) registration.J;
                manager.checkOnWorkerThread();
                // Only with URI tracking enabled are the trigger's timestamp saved and the backoff
                // reset. With the flag off, this success just logs the URI.
                boolean trackUris = ((AppMeasurementCore) manager.core).config.isFlagEnabled(null, Flags.triggerUriTracking);
                TriggerRecord trigger = (TriggerRecord) registration.I;
                if (trackUris) {
                    // The whole timestamp map is read, changed for one source and written back, so
                    // entries for other sources are kept.
                    SparseArray timestamps = manager.getPreferenceStore().getTriggerTimestamps();
                    timestamps.put(trigger.source, trigger.timestamp);
                    manager.getPreferenceStore().saveTriggerTimestamps(timestamps);
                    manager.triggerRegistrationInFlight = false;
                    // Backoff returns to 1 after a successful registration, so a later retry
                    // starts from the smallest step again.
                    manager.triggerBackoff = 1;
                    manager.getLog().verbose.logValue(trigger.uri, "Successfully registered trigger URI");
                    manager.registerPendingTriggers();
                } else {
                    manager.triggerRegistrationInFlight = false;
                    manager.registerPendingTriggers();
                    DiagnosticLog log = manager.getLog();
                    String uri = trigger.uri;
                    log.verbose.logValue(uri, "registerTriggerAsync ran. uri");
                }
                return;
            }
            // Kind 1. Resumes the owning continuation through the dispatcher held in payload.
            case 1:
                ((ResumableContinuation) owner).resumeOn((TaskDispatcher) payload);
                return;
            // Kind 2. On the main thread it re-posts itself to the component's worker, so execute
            // only ever runs off the main thread. On another thread it clears scheduledTime before
            // executing. If the time was already 0, nothing is scheduled and execute is skipped,
            // so a second delivery of this runnable does nothing.
            case 2: {
                ((ScheduledComponent) payload).verifyState();
                if (Threads.isMainThread()) {
                    ((ScheduledComponent) payload).getWorker().post(this);
                } else {
                    boolean wasScheduled = ((DelayedTask) owner).scheduledTime != 0L;
                    ((DelayedTask) owner).scheduledTime = 0L;
                    if (wasScheduled) {
                        ((DelayedTask) owner).execute();
                    }
                }
                return;
            }
            // Kind 3. Must run on the worker thread. It sends a Bundle holding the package name to
            // the referrer service as binder transaction code 1, then reads a Bundle from the
            // reply. A missing service, a null reply and any exception during the call are each
            // logged rather than thrown.
            case 3: {
                InstallReferrerConnection connection = (InstallReferrerConnection) owner;
                InstallReferrerHelper helper = connection.helper;
                AppMeasurementCore core = helper.core;
                WorkerThread worker = core.worker;
                AppMeasurementCore.verifyReady(worker);
                worker.checkOnWorkerThread();
                J_2 referrerService = (J_2) payload;
                DiagnosticLog log = core.log;
                if (referrerService != null) {
                    Bundle request = new Bundle();
                    // The key package_name carries the connection's package name, which is the
                    // only field of the request bundle.
                    request.putString("package_name", connection.packageName);
                    try {
                        ProxyBase proxy = (K_2) referrerService;
                        Parcel data = proxy.obtainParcel();
                        G_2.c(data, request);
                        Parcel reply = proxy.transact(data, 1);
                        Bundle response = (Bundle) G_2.a(reply, Bundle.CREATOR);
                        reply.recycle();
                        if (response == null) {
                            AppMeasurementCore.verifyReady(log);
                            log.error.log("Install Referrer Service returned a null response");
                        }
                    } catch (Exception ex) {
                        AppMeasurementCore.verifyReady(log);
                        String message = ex.getMessage();
                        log.error.logValue(message, "Exception occurred while retrieving the Install Referrer");
                    }
                } else {
                    AppMeasurementCore.verifyReady(log);
                    log.warning.log("Attempting to use Install Referrer Service while it is not initialized");
                }
                WorkerThread helperWorker = helper.core.worker;
                AppMeasurementCore.verifyReady(helperWorker);
                helperWorker.checkOnWorkerThread();
                throw new IllegalStateException("Unexpected call on client side");
            }
            // Kind 4. One-time startup of the measurement core, on its worker thread. In order,
            // it: builds and stores the auxiliary, metadata, data and event components; marks
            // utils, preferences and metadata as initialized; logs setup hints; derives default
            // and DMA consent; starts TCF listening; persists first open; checks upload
            // prerequisites and app ids; and finally sets initCompleted.
            case 4: {
                AppMeasurementCore core = (AppMeasurementCore) owner;
                WorkerThread worker = core.worker;
                AppMeasurementCore.verifyReady(worker);
                worker.checkOnWorkerThread();
                // Each component is set up before it is stored on core. Later steps read these
                // components through core, for example core.appMetadata and getEventManager.
                AuxiliaryComponent auxiliary = new AuxiliaryComponent(core);
                auxiliary.setUp();
                core.auxiliaryComponent = auxiliary;
                InitParams params = (InitParams) payload;
                long clientVersion = params.clientVersion;
                AppMetadata metadata = new AppMetadata(core);
                // A new metadata object starts with no instance identifier and a zero timestamp.
                // Only the client version comes from the init params.
                metadata.instanceTimestamp = 0L;
                metadata.instanceIdentifier = null;
                metadata.clientVersion = clientVersion;
                metadata.initialize();
                core.appMetadata = metadata;
                DataComponent dataComponent = new DataComponent(core);
                dataComponent.initialize();
                core.dataComponent = dataComponent;
                EventManager eventManager = new EventManager(core);
                eventManager.initialize();
                core.eventManager = eventManager;
                MeasurementUtils utils = core.utils;
                // Each of utils, preferences and metadata may be initialized only once, so running
                // this branch twice on one core throws here. Each success adds one to
                // initializedComponents, which is later compared with componentCount.
                if (utils.initialized) {
                    throw new IllegalStateException("Can't initialize twice");
                }
                utils.prepare();
                ((AppMeasurementCore) utils.core).initializedComponents.incrementAndGet();
                utils.initialized = true;
                PreferenceStore preferences = core.preferences;
                if (preferences.initialized) {
                    throw new IllegalStateException("Can't initialize twice");
                }
                preferences.prepare();
                ((AppMeasurementCore) preferences.core).initializedComponents.incrementAndGet();
                preferences.initialized = true;
                AppMetadata registeredMetadata = core.appMetadata;
                if (registeredMetadata.initialized) {
                    throw new IllegalStateException("Can't initialize twice");
                }
                registeredMetadata.prepare();
                ((AppMeasurementCore) registeredMetadata.core).initializedComponents.incrementAndGet();
                registeredMetadata.initialized = true;
                DiagnosticLog log = core.log;
                AppMeasurementCore.verifyReady(log);
                Long version = 97001L;
                LogChannel info = log.info;
                info.logValue(version, "App measurement initialized, version");
                AppMeasurementCore.verifyReady(log);
                info.log("To enable debug logging run: adb shell setprop log.tag.FA VERBOSE");
                String packageName = metadata.getAppPackageName();
                // The debug-mode hints are logged only when no app id override is set. Which hint
                // appears depends on whether isDebugPackage matches the package name against the
                // configured debug package.
                boolean noAppIdOverride = TextUtils.isEmpty(core.appIdOverride);
                MeasurementConfig config = core.config;
                if (noAppIdOverride) {
                    if (utils.isDebugPackage(packageName, config.debugPackage)) {
                        AppMeasurementCore.verifyReady(log);
                        info.log("Faster debug mode event logging enabled. To disable, run:\n  adb shell setprop debug.firebase.analytics.app .none.");
                    } else {
                        AppMeasurementCore.verifyReady(log);
                        info.log("To enable faster debug mode event logging run:\n  adb shell setprop debug.firebase.analytics.app "
                                + packageName);
                    }
                }
                AppMeasurementCore.verifyReady(log);
                log.verbose.log("Debug-level message logging enabled");
                int componentCount = core.componentCount;
                AtomicInteger initializedComponents = core.initializedComponents;
                // A count mismatch is logged, not thrown, and core.initialized is still set.
                // Startup therefore continues even when some components were not counted.
                if (componentCount != initializedComponents.get()) {
                    AppMeasurementCore.verifyReady(log);
                    Integer expected = core.componentCount;
                    Integer actual = initializedComponents.get();
                    log.error.logValues(expected, actual, "Not all components initialized");
                }
                core.initialized = true;
                b0_2 initBundle = params.initBundle;
                WorkerThread workerThread = core.worker;
                AppMeasurementCore.verifyReady(workerThread);
                workerThread.checkOnWorkerThread();
                W3_2.a();
                // The receiver for the triggers-available action is registered only when trigger
                // broadcasts are enabled and getTriggerSupport returns 1. API 33 and later use a
                // separate registration helper; both helpers get the flag value 2.
                if (config.isFlagEnabled(null, Flags.triggerBroadcasts)) {
                    AppMeasurementCore.verifyCreated(utils);
                    utils.checkOnWorkerThread();
                    if (utils.getTriggerSupport() == 1L) {
                        utils.checkOnWorkerThread();
                        IntentFilter filter = new IntentFilter();
                        filter.addAction("com.google.android.gms.measurement.TRIGGERS_AVAILABLE");
                        AppMeasurementCore utilsCore = (AppMeasurementCore) utils.core;
                        TriggerReceiver receiver = new TriggerReceiver(utilsCore);
                        Context context = utilsCore.context;
                        if (Build.VERSION.SDK_INT >= 33) {
                            ReceiverCompatApi33.register(context, receiver, filter, null, null, 2);
                        } else {
                            ReceiverCompatLegacy.register(context, receiver, filter, null, null, 2);
                        }
                        utils.getLog().verbose.log("Registered app receiver");
                    }
                }
                // Default consent is chosen in this order. First, manifest defaults for ad and
                // analytics storage with source -10, when at least one is set and source -10 may
                // replace the stored state. Second, when a GMP app id exists and the stored source
                // is 0, 10, 30 or 40, an all-unset state is applied at once with source -10 and
                // the stored state becomes the default. Third, with no GMP app id, init bundle
                // settings with source 30 when they hold any value.
                AppMeasurementCore.verifyCreated(preferences);
                ConsentState storedConsent = preferences.getConsent();
                U2_2.a();
                FeatureFlag triStateFlag = Flags.triStateConsent;
                boolean triState = config.isFlagEnabled(null, triStateFlag);
                ConsentType analyticsStorage = ConsentType.ANALYTICS_STORAGE;
                ConsentStatus uninitialized = ConsentStatus.UNINITIALIZED;
                long startTime = core.startTime;
                MeasurementManager manager = core.manager;
                int storedSource = storedConsent.source;
                ConsentState consent;
                // The tri-state flag only changes how manifest values are read. An unset value
                // appears as UNINITIALIZED here and as null in the other branch, and the two
                // branches then choose consent the same way.
                if (triState) {
                    ConsentStatus adStorageDefault = config.readConsentDefault("google_analytics_default_allow_ad_storage", false);
                    ConsentStatus analyticsStorageDefault = config.readConsentDefault("google_analytics_default_allow_analytics_storage", false);
                    if ((adStorageDefault != uninitialized || analyticsStorageDefault != uninitialized) && preferences.canSetConsentFrom(-10)) {
                        EnumMap<ConsentType, ConsentStatus> defaults = new EnumMap<>(ConsentType.class);
                        defaults.put(ConsentType.AD_STORAGE, adStorageDefault);
                        defaults.put(analyticsStorage, analyticsStorageDefault);
                        consent = new ConsentState(defaults, -10);
                    } else if (!TextUtils.isEmpty(core.getAppMetadata().getGmpAppId())
                            && (storedSource == 0 || storedSource == 30 || storedSource == 10 || storedSource == 30 || storedSource == 30 || storedSource == 40)) {
                        AppMeasurementCore.verifyStarted(manager);
                        manager.applyConsent(new ConsentState(null, null, -10), startTime, false);
                        consent = null;
                    } else {
                        Bundle bundle;
                        // If any condition fails, consent is null. A state parsed from the bundle
                        // is kept only when hasSettings is true, so a bundle with no consent keys
                        // yields null, and later code falls back to the stored state.
                        if (!TextUtils.isEmpty(core.getAppMetadata().getGmpAppId()) || initBundle == null || (bundle = initBundle.N) == null || !preferences.canSetConsentFrom(30)
                                || !(consent = ConsentState.fromBundle(30, bundle)).hasSettings()) {
                            consent = null;
                        }
                    }
                } else {
                    Boolean adStorageDefault = config.readManifestFlag("google_analytics_default_allow_ad_storage");
                    Boolean analyticsStorageDefault = config.readManifestFlag("google_analytics_default_allow_analytics_storage");
                    if ((adStorageDefault != null || analyticsStorageDefault != null) && preferences.canSetConsentFrom(-10)) {
                        consent = new ConsentState(adStorageDefault, analyticsStorageDefault, -10);
                    } else if (!TextUtils.isEmpty(core.getAppMetadata().getGmpAppId())
                            && (storedSource == 0 || storedSource == 30 || storedSource == 10 || storedSource == 30 || storedSource == 30 || storedSource == 40)) {
                        AppMeasurementCore.verifyStarted(manager);
                        manager.applyConsent(new ConsentState(null, null, -10), startTime, false);
                        consent = null;
                    } else {
                        Bundle bundle;
                        if (!TextUtils.isEmpty(core.getAppMetadata().getGmpAppId()) || initBundle == null || (bundle = initBundle.N) == null || !preferences.canSetConsentFrom(30)
                                || !(consent = ConsentState.fromBundle(30, bundle)).hasSettings()) {
                            consent = null;
                        }
                    }
                }
                // A derived state is applied with startTime as its timestamp. With none, the
                // stored consent is reused. Either way, the result becomes the manager's default
                // consent.
                if (consent != null) {
                    AppMeasurementCore.verifyStarted(manager);
                    manager.applyConsent(consent, startTime, config.isFlagEnabled(null, Flags.consentUpdateFlag));
                } else {
                    consent = storedConsent;
                }
                AppMeasurementCore.verifyStarted(manager);
                manager.setDefaultConsent(consent);
                preferences.checkOnWorkerThread();
                int dmaSource = ConsentSettings.parse(preferences.getSharedPreferences().getString("dma_consent_settings", null)).source;
                U2_2.a();
                // DMA consent follows a matching order. First, the manifest ad-user-data default
                // with source -10, if canOverride accepts -10 over the stored source. Second, an
                // all-unset setting when a GMP app id exists and the stored source is 0 or 30.
                // Third, with no GMP app id, values from the init bundle with source 30, plus the
                // ad-personalization user property.
                dmaDefaults: {
                    if (config.isFlagEnabled(null, triStateFlag)) {
                        ConsentStatus adPersonalization = config.readConsentDefault("google_analytics_default_allow_ad_personalization_signals", true);
                        if (adPersonalization != uninitialized) {
                            AppMeasurementCore.verifyReady(log);
                            // The manifest ad-personalization default is only logged here. It is
                            // not applied, and it does not end this block.
                            log.debug.logValue(adPersonalization, "Default ad personalization consent from Manifest");
                        }
                        ConsentStatus adUserData = config.readConsentDefault("google_analytics_default_allow_ad_user_data", true);
                        if (adUserData != uninitialized && ConsentState.canOverride(-10, dmaSource)) {
                            AppMeasurementCore.verifyStarted(manager);
                            EnumMap<ConsentType, ConsentStatus> dmaValues = new EnumMap<>(ConsentType.class);
                            dmaValues.put(ConsentType.AD_USER_DATA, adUserData);
                            manager.applyDmaConsent(new ConsentSettings(dmaValues, -10, null, null), config.isFlagEnabled(null, Flags.consentUpdateFlag));
                            break dmaDefaults;
                        }
                    } else {
                        Boolean adUserData = config.readManifestFlag("google_analytics_default_allow_ad_user_data");
                        if (adUserData != null && ConsentState.canOverride(-10, dmaSource)) {
                            AppMeasurementCore.verifyStarted(manager);
                            manager.applyDmaConsent(new ConsentSettings(adUserData, -10, null, null), config.isFlagEnabled(null, Flags.consentUpdateFlag));
                            break dmaDefaults;
                        }
                    }
                    if (!TextUtils.isEmpty(core.getAppMetadata().getGmpAppId()) && (dmaSource == 0 || dmaSource == 30)) {
                        AppMeasurementCore.verifyStarted(manager);
                        manager.applyDmaConsent(new ConsentSettings((Boolean) null, -10, (Boolean) null, (String) null), config.isFlagEnabled(null, Flags.consentUpdateFlag));
                    } else {
                        bundleConsent: {
                            if (TextUtils.isEmpty(core.getAppMetadata().getGmpAppId()) && initBundle != null) {
                                Bundle bundle = initBundle.N;
                                if (bundle != null && ConsentState.canOverride(30, dmaSource)) {
                                    // Bundle values are applied only when canOverride accepts
                                    // source 30 over the stored DMA source.
                                    ConsentSettings fromBundle = ConsentSettings.fromBundle(30, bundle);
                                    Iterator iterator = fromBundle.values.values().iterator();
                                    // Only apply when at least one value is set.
                                    do {
                                        // An empty map acts like an all-unset one: hasNext fails
                                        // at once and the bundle is ignored.
                                        if (!iterator.hasNext()) {
                                            break bundleConsent;
                                        }
                                    } while ((ConsentStatus) iterator.next() == uninitialized);
                                    AppMeasurementCore.verifyStarted(manager);
                                    manager.applyDmaConsent(fromBundle, config.isFlagEnabled(null, Flags.consentUpdateFlag));
                                }
                            }
                        }
                        if (TextUtils.isEmpty(core.getAppMetadata().getGmpAppId()) && initBundle != null) {
                            Bundle bundle = initBundle.N;
                            // The user property is written only while no ad-personalization
                            // preference is stored, so a value stored earlier is not replaced by
                            // the bundle.
                            if (bundle != null && preferences.adPersonalizationPref.get() == null) {
                                Boolean personalization = ConsentSettings.readAdPersonalization(bundle);
                                if (personalization != null) {
                                    AppMeasurementCore.verifyStarted(manager);
                                    String value = personalization.toString();
                                    manager.setUserPropertyInternal(initBundle.L, value, "allow_personalized_ads", false);
                                }
                            }
                        }
                    }
                }
                // A missing TCF flag counts as enabled; only an explicit false skips the listener.
                Boolean tcfEnabled = config.readManifestFlag("google_analytics_tcf_data_enabled");
                if (tcfEnabled == null ? true : tcfEnabled.booleanValue()) {
                    AppMeasurementCore.verifyReady(log);
                    log.verbose.log("TCF client enabled.");
                    AppMeasurementCore.verifyStarted(manager);
                    manager.checkOnWorkerThread();
                    manager.getLog().verbose.log("Register tcfPrefChangeListener.");
                    // The refresh task and the preference listener are created once and kept on
                    // the manager. Later runs register the same listener instance again and then
                    // refresh the TCF data.
                    if (manager.tcfPreferenceListener == null) {
                        AppMeasurementCore managerCore = (AppMeasurementCore) manager.core;
                        manager.tcfRefreshTask = new TcfRefreshTask(manager, managerCore, 1);
                        TcfPreferenceListener listener = new TcfPreferenceListener();
                        listener.manager = manager;
                        manager.tcfPreferenceListener = listener;
                    }
                    manager.getPreferenceStore().getDefaultPreferences().registerOnSharedPreferenceChangeListener(manager.tcfPreferenceListener);
                    AppMeasurementCore.verifyStarted(manager);
                    manager.refreshTcfData();
                }
                LongPreference firstOpenPref = preferences.firstOpenPref;
                // 0 means no first-open time is stored, so startTime is saved only when no earlier
                // value exists.
                if (firstOpenPref.get() == 0L) {
                    AppMeasurementCore.verifyReady(log);
                    Long firstOpen = startTime;
                    log.debug.logValue(firstOpen, "Persisting first open");
                    firstOpenPref.set(startTime);
                }
                AppMeasurementCore.verifyStarted(manager);
                InstallReferrerHelper referrerHelper = manager.installReferrerHelper;
                // When the referrer helper is enabled and pending, the stored referrer is cleared
                // at startup.
                if (referrerHelper.isEnabled() && referrerHelper.isPending()) {
                    PreferenceStore referrerPreferences = referrerHelper.core.preferences;
                    AppMeasurementCore.verifyCreated(referrerPreferences);
                    referrerPreferences.referrerPref.set(null);
                }
                // If uploading is impossible, the branch logs missing permissions, components and
                // the disabled state (only when measurement is enabled) and skips all remaining
                // app-id and service setup. If uploading is possible but there is neither a GMP
                // app id nor an admobAppId, setup stops after the instance-id and remote-config
                // steps.
                startup: {
                    if (!core.canUpload()) {
                        if (core.isEnabled()) {
                            AppMeasurementCore.verifyCreated(utils);
                            if (!utils.hasPermission("android.permission.INTERNET")) {
                                AppMeasurementCore.verifyReady(log);
                                log.error.log("App is missing INTERNET permission");
                            }
                            if (!utils.hasPermission("android.permission.ACCESS_NETWORK_STATE")) {
                                AppMeasurementCore.verifyReady(log);
                                log.error.log("App is missing ACCESS_NETWORK_STATE permission");
                            }
                            Context context = core.context;
                            // Receiver and service checks are skipped for sandboxed packages and
                            // when the config asks to skip component checks.
                            if (!PackageWrappers.get(context).isSandboxed() && !config.skipsComponentChecks()) {
                                if (!MeasurementUtils.isReceiverEnabled(context)) {
                                    AppMeasurementCore.verifyReady(log);
                                    log.error.log("AppMeasurementReceiver not registered/enabled");
                                }
                                if (!MeasurementUtils.isServiceEnabled(context)) {
                                    AppMeasurementCore.verifyReady(log);
                                    log.error.log("AppMeasurementService not registered/enabled");
                                }
                            }
                            AppMeasurementCore.verifyReady(log);
                            log.error.log("Uploading is not possible. App measurement disabled");
                        }
                    } else {
                        boolean noGmpAppId = TextUtils.isEmpty(core.getAppMetadata().getGmpAppId());
                        StringPreference instanceIdPref = preferences.appInstanceIdPref;
                        // This block runs only when at least one of the two ids is present. If
                        // either id differs from the stored gmp_app_id and admob_app_id, the code:
                        // wipes shared preferences except measurement_enabled; resets stored
                        // analytics data; reconnects the event manager; resets first open to
                        // startTime; and clears the instance id. The current ids are then saved
                        // for the next launch to compare against.
                        appIdCheck: {
                            if (noGmpAppId) {
                                AppMetadata pendingMetadata = core.getAppMetadata();
                                pendingMetadata.checkInitialized();
                                if (TextUtils.isEmpty(pendingMetadata.admobAppId)) {
                                    break appIdCheck;
                                }
                            }
                            core.verifyConfiguration();
                            String gmpAppId = core.getAppMetadata().getGmpAppId();
                            preferences.checkOnWorkerThread();
                            String storedGmpAppId = preferences.getSharedPreferences().getString("gmp_app_id", null);
                            AppMetadata currentMetadata = core.getAppMetadata();
                            currentMetadata.checkInitialized();
                            String admobAppId = currentMetadata.admobAppId;
                            preferences.checkOnWorkerThread();
                            if (MeasurementUtils.hasAppIdChanged(gmpAppId, storedGmpAppId, admobAppId, preferences.getSharedPreferences().getString("admob_app_id", null))) {
                                AppMeasurementCore.verifyReady(log);
                                log.info.log("Rechecking which service to use due to a GMP App Id change");
                                preferences.checkOnWorkerThread();
                                preferences.checkOnWorkerThread();
                                Boolean measurementEnabled;
                                // measurement_enabled is read before clear() and written back
                                // afterwards, so it survives the wipe. If it was never stored, it
                                // stays absent.
                                if (preferences.getSharedPreferences().contains("measurement_enabled")) {
                                    measurementEnabled = preferences.getSharedPreferences().getBoolean("measurement_enabled", true);
                                } else {
                                    measurementEnabled = null;
                                }
                                SharedPreferences.Editor editor = preferences.getSharedPreferences().edit();
                                editor.clear();
                                editor.apply();
                                if (measurementEnabled != null) {
                                    preferences.checkOnWorkerThread();
                                    SharedPreferences.Editor restoreEditor = preferences.getSharedPreferences().edit();
                                    restoreEditor.putBoolean("measurement_enabled", measurementEnabled);
                                    restoreEditor.apply();
                                }
                                core.getStorage().resetAnalyticsData();
                                core.eventManager.disconnect();
                                core.eventManager.connectIfNeeded();
                                firstOpenPref.set(startTime);
                                instanceIdPref.set(null);
                            }
                            String savedGmpAppId = core.getAppMetadata().getGmpAppId();
                            preferences.checkOnWorkerThread();
                            SharedPreferences.Editor editor = preferences.getSharedPreferences().edit();
                            editor.putString("gmp_app_id", savedGmpAppId);
                            editor.apply();
                            AppMetadata savedMetadata = core.getAppMetadata();
                            savedMetadata.checkInitialized();
                            String savedAdmobAppId = savedMetadata.admobAppId;
                            preferences.checkOnWorkerThread();
                            SharedPreferences.Editor admobEditor = preferences.getSharedPreferences().edit();
                            admobEditor.putString("admob_app_id", savedAdmobAppId);
                            admobEditor.apply();
                        }
                        // Without analytics storage consent, the stored instance id is cleared
                        // before the manager caches it.
                        if (!preferences.getConsent().isGranted(analyticsStorage)) {
                            instanceIdPref.set(null);
                        }
                        AppMeasurementCore.verifyStarted(manager);
                        manager.cacheAppInstanceId(instanceIdPref.get());
                        AppMeasurementCore.verifyCreated(utils);
                        boolean remoteConfigPresent = false;
                        // Only tests whether the remote config class can be loaded. If it cannot,
                        // any stored feature rollouts are cleared with a warning.
                        try {
                            ((AppMeasurementCore) utils.core).context.getClassLoader()
                                    .loadClass("com.google.firebase.remoteconfig.FirebaseRemoteConfig");
                            remoteConfigPresent = true;
                        } catch (ClassNotFoundException ex) {
                            // Remote Config is not part of the app.
                        }
                        if (!remoteConfigPresent) {
                            StringPreference rollouts = preferences.featureRolloutsPref;
                            if (!TextUtils.isEmpty(rollouts.get())) {
                                AppMeasurementCore.verifyReady(log);
                                log.warning.log("Remote config removed with active feature rollouts");
                                rollouts.set(null);
                            }
                        }
                        if (TextUtils.isEmpty(core.getAppMetadata().getGmpAppId())) {
                            AppMetadata latestMetadata = core.getAppMetadata();
                            latestMetadata.checkInitialized();
                            if (TextUtils.isEmpty(latestMetadata.admobAppId)) {
                                break startup;
                            }
                        }
                        boolean enabled = core.isEnabled();
                        SharedPreferences sharedPrefs = preferences.sharedPrefs;
                        // deferred_analytics_collection is written only when it was never stored
                        // and the manifest does not deactivate collection. It stores the inverse
                        // of isEnabled at this moment; a null shared preferences object counts as
                        // not containing the key.
                        if (sharedPrefs == null ? true : !sharedPrefs.contains("deferred_analytics_collection")) {
                            Boolean deactivated = config.readManifestFlag("firebase_analytics_collection_deactivated");
                            if (!(deactivated != null && deactivated.booleanValue())) {
                                preferences.setDeferredCollection(!enabled);
                            }
                        }
                        // startMeasurement depends on the enabled state, but the session timer,
                        // app instance id request and default-params call always run once this
                        // point is reached.
                        if (enabled) {
                            AppMeasurementCore.verifyStarted(manager);
                            manager.startMeasurement();
                        }
                        LifecycleHelper lifecycleHelper = core.lifecycleHelper;
                        AppMeasurementCore.verifyStarted(lifecycleHelper);
                        lifecycleHelper.sessionTimer.start();
                        core.getEventManager().requestAppInstanceId(new AtomicReference<>());
                        EventManager client = core.getEventManager();
                        Bundle defaultParams = preferences.defaultEventParams.getBundle();
                        client.checkOnWorkerThread();
                        client.checkInitialized();
                        // Default event parameters from preferences are sent to the service along
                        // with app info built with the false option.
                        AppInfo appInfo = client.buildAppInfo(false);
                        client.runOnService(new DefaultParamsCall(client, appInfo, defaultParams));
                    }
                }
                W3_2.a();
                // Trigger registration is started on a new Thread running a ManagerRunnable of
                // kind 0, so it runs outside the worker thread.
                if (config.isFlagEnabled(null, Flags.triggerBroadcasts)) {
                    AppMeasurementCore.verifyCreated(utils);
                    utils.checkOnWorkerThread();
                    if (utils.getTriggerSupport() == 1L) {
                        AppMeasurementCore.verifyStarted(manager);
                        ManagerRunnable registration = new ManagerRunnable(0);
                        registration.manager = manager;
                        new Thread(registration).start();
                    }
                }
                // Set last. The early exits from the startup block also reach this line, so it
                // marks completion whenever the branch finishes without throwing.
                preferences.initCompleted.set(true);
                return;
            }
            // Kind 5. A null value clears the property; any other value stores it. Both paths need
            // a non-null app id on the record and do nothing when no AppInfo is found for it.
            case 5: {
                PropertyUpdateTask update = (PropertyUpdateTask) owner;
                update.engine.checkReady();
                PropertyRecord record = (PropertyRecord) payload;
                Object value = record.valueHolder.getValue();
                ExecutionQueue engine = update.engine;
                if (value == null) {
                    engine.getClass();
                    String appId = record.appId;
                    Checks.checkNotNull(appId);
                    AppInfo appInfo = engine.findAppInfo(appId);
                    if (appInfo != null) {
                        engine.clearProperty(record, appInfo);
                    }
                } else {
                    engine.getClass();
                    String appId = record.appId;
                    Checks.checkNotNull(appId);
                    AppInfo appInfo = engine.findAppInfo(appId);
                    if (appInfo != null) {
                        engine.storeProperty(record, appInfo);
                    }
                }
                return;
            }
            // Kind 6, applied only on API 30 and later. Each trigger is queued unless the saved
            // timestamp for its source is at least as new. Example: with 500 saved for source 2, a
            // source-2 trigger at 500 is skipped and one at 501 is queued. registerPendingTriggers
            // then runs once for the batch.
            case 6: {
                MeasurementManager manager = (MeasurementManager) payload;
                manager.checkOnWorkerThread();
                if (Build.VERSION.SDK_INT >= 30) {
                    SparseArray timestamps = manager.getPreferenceStore().getTriggerTimestamps();
                    for (TriggerRecord trigger : (List<TriggerRecord>) owner) {
                        if (timestamps.contains(trigger.source) && (Long) timestamps.get(trigger.source) >= trigger.timestamp) {
                            continue;
                        }
                        manager.getPendingTriggers().add(trigger);
                    }
                    manager.registerPendingTriggers();
                }
                return;
            }
            // Kind 7. Installs the event interceptor on the worker thread. Setting the same
            // interceptor again is allowed, and so is setting one when none exists. Any different
            // value, including null, fails checkState while an interceptor is already set.
            case 7: {
                MeasurementManager manager = ((AppMeasurementDynamiteService) owner).c.manager;
                AppMeasurementCore.verifyStarted(manager);
                manager.checkOnWorkerThread();
                manager.checkInitialized();
                ValueNode current = manager.eventInterceptor;
                ValueNode interceptor = (ValueNode) payload;
                if (interceptor != current) {
                    Checks.checkState("EventInterceptor already set.", current == null);
                }
                manager.eventInterceptor = interceptor;
                return;
            }
            // Kind 8. Stores the new instance identifier. Instance data is reset only when a
            // previous non-null identifier differs from it. A first assignment from null, or the
            // same value again, resets nothing; replacing a non-null value with null does reset,
            // because equals(null) is false.
            case 8: {
                AppMeasurementCore core = (AppMeasurementCore) ((MeasurementManager) payload).core;
                AppMetadata metadata = core.getAppMetadata();
                String previous = metadata.instanceIdentifier;
                String updated = (String) owner;
                boolean changed = previous != null && !previous.equals(updated);
                metadata.instanceIdentifier = updated;
                if (changed) {
                    core.getAppMetadata().resetInstanceData();
                }
                return;
            }
            // Kind 9. Sends the session id only when analytics storage consent is granted, the
            // session has not expired at the current time, and the stored id is non-zero.
            // Otherwise null is sent, and a RemoteException while sending null is logged rather
            // than thrown.
            case 9: {
                MeasurementManager manager = (MeasurementManager) owner;
                Component sessionHelper = manager.getSessionHelper();
                Long sessionId;
                if (!sessionHelper.getPreferenceStore().getConsent().isGranted(ConsentType.ANALYTICS_STORAGE)) {
                    sessionHelper.getLog().notice.log("Analytics storage consent denied; will not get session id");
                    sessionId = null;
                } else {
                    PreferenceStore preferences = sessionHelper.getPreferenceStore();
                    ((AppMeasurementCore) sessionHelper.core).clock.getClass();
                    if (!preferences.isSessionExpired(System.currentTimeMillis()) && sessionHelper.getPreferenceStore().sessionIdPref.get() != 0L) {
                        sessionId = sessionHelper.getPreferenceStore().sessionIdPref.get();
                    } else {
                        sessionId = null;
                    }
                }
                AppMeasurementCore core = (AppMeasurementCore) manager.core;
                U_2 receiver = (U_2) payload;
                if (sessionId != null) {
                    MeasurementUtils utils = core.utils;
                    AppMeasurementCore.verifyCreated(utils);
                    utils.sendLong(receiver, sessionId);
                } else {
                    try {
                        receiver.g(null);
                    } catch (RemoteException ex) {
                        DiagnosticLog log = core.log;
                        AppMeasurementCore.verifyReady(log);
                        log.error.logValue(ex, "getSessionId failed with exception");
                    }
                }
                return;
            }
            // Kind 10. Writes the proposed DMA consent only when canOverride accepts its source
            // against the stored one. Otherwise the proposal is logged and dropped. After storing,
            // a service that is local, or remote at version 241200 or later, gets a
            // ConsentUpdateTask; an older remote service gets sendConsentUpdate(false).
            case 10: {
                Component component = (MeasurementManager) owner;
                PreferenceStore preferences = component.getPreferenceStore();
                preferences.checkOnWorkerThread();
                preferences.checkOnWorkerThread();
                ConsentSettings stored = ConsentSettings.parse(preferences.getSharedPreferences().getString("dma_consent_settings", null));
                ConsentSettings proposed = (ConsentSettings) payload;
                if (ConsentState.canOverride(proposed.source, stored.source)) {
                    SharedPreferences.Editor editor = preferences.getSharedPreferences().edit();
                    editor.putString("dma_consent_settings", proposed.serialized);
                    editor.apply();
                    component.getLog().debug.logValue(proposed, "Setting DMA consent(FE)");
                    AppMeasurementCore core = (AppMeasurementCore) component.core;
                    EventManager eventManager = core.getEventManager();
                    eventManager.checkOnWorkerThread();
                    eventManager.checkInitialized();
                    if (!eventManager.usesRemoteService() || eventManager.getUtils().getServiceVersion() >= 241200) {
                        EventManager updater = core.getEventManager();
                        updater.checkOnWorkerThread();
                        updater.checkInitialized();
                        ConsentUpdateTask task = new ConsentUpdateTask(0);
                        task.eventManager = updater;
                        updater.runOnService(task);
                    } else {
                        core.getEventManager().sendConsentUpdate(false);
                    }
                } else {
                    DiagnosticLog log = component.getLog();
                    Integer source = proposed.source;
                    log.info.logValue(source, "Lower precedence consent source ignored, proposed source");
                }
                return;
            }
            // Kind 11. Hands the Boolean in payload to the manager as the measurement-enabled
            // value, with the second argument true.
            case 11:
                ((MeasurementManager) owner).setMeasurementEnabled((Boolean) payload, true);
                return;
            // Kind 12. Sends the current screen to the connected service. A null ScreenEvent sends
            // id 0 with null name and class. With no service, or on RemoteException, it only logs.
            // markServiceActive runs only after a successful call.
            case 12: {
                EventManager eventManager = (EventManager) owner;
                MeasurementService service = eventManager.service;
                if (service == null) {
                    eventManager.getLog().error.log("Failed to send current screen to service");
                } else {
                    try {
                        ScreenEvent screenEvent = (ScreenEvent) payload;
                        if (screenEvent == null) {
                            service.setCurrentScreen(0L, null, null, ((AppMeasurementCore) eventManager.core).context.getPackageName());
                        } else {
                            service.setCurrentScreen(screenEvent.screenId, screenEvent.screenName, screenEvent.screenClass, ((AppMeasurementCore) eventManager.core).context.getPackageName());
                        }
                        eventManager.markServiceActive();
                    } catch (RemoteException ex) {
                        eventManager.getLog().error.logValue(ex, "Failed to send current screen to the service");
                    }
                }
                return;
            }
            // Kind 13. On a disconnect notice it drops the service and reconnects. If the service
            // is already null, the notice is ignored, so repeated notices before a new connection
            // do nothing.
            case 13: {
                EventManager eventManager = ((ServiceConnectionHandler) owner).eventManager;
                eventManager.checkOnWorkerThread();
                if (eventManager.service != null) {
                    eventManager.service = null;
                    eventManager.getLog().debug.logValue((ComponentName) payload, "Disconnected from device MeasurementService");
                    eventManager.checkOnWorkerThread();
                    eventManager.connectIfNeeded();
                }
                return;
            }
            // Kind 14. Creates the pending list on first use, appends the owner's runnable in
            // arrival order, then asks the queue to run pending tasks.
            case 14: {
                ExecutionQueue queue = (ExecutionQueue) payload;
                queue.checkReady();
                queue.getWorker().checkOnWorkerThread();
                if (queue.pendingTasks == null) {
                    queue.pendingTasks = new ArrayList<>();
                }
                queue.pendingTasks.add((Runnable) owner);
                queue.runPendingTasks();
                return;
            }
            case 15:
                ((ResumableContinuation) payload).resumeOnHandler((HandlerDispatcher) owner);
                return;
            // Kind 16, which must run on the main thread. Records that the first draw has
            // happened, marks the tracker completed, removes the draw listener from the view, and
            // clears the tracker's callbacks, so the listener fires at most once through this
            // path.
            case 16: {
                EventsViewModel startup = EventsViewModel.getInstance();
                startup.getClass();
                ThreadAssertions.assertMainThread();
                startup.firstDrawSeen.set(true);
                ((DrawObserver) owner).tracker.completed = true;
                View view = ((DrawObserver) owner).view;
                ViewTreeObserver.OnDrawListener listener = (ViewTreeObserver.OnDrawListener) payload;
                view.getViewTreeObserver().removeOnDrawListener(listener);
                ((DrawObserver) owner).tracker.callbacks.clear();
                return;
            }
            // Kind 17. A cancelled source cancels the chained result without calling the
            // continuation. Otherwise the continuation's return value, or its failure, completes
            // the chained result. A RuntimeExecutionException is unwrapped to its cause when that
            // cause is an Exception.
            case 17:
                if (((PendingResultImpl) payload).canceled) {
                    ((ChainedContinuation) owner).result.cancel();
                } else {
                    Object value;
                    try {
                        value = ((ChainedContinuation) owner).continuation.apply((PendingResult) payload);
                    } catch (RuntimeExecutionException ex) {
                        if (ex.getCause() instanceof Exception) {
                            ((ChainedContinuation) owner).result.setFailure((Exception) ex.getCause());
                            return;
                        }
                        ((ChainedContinuation) owner).result.setFailure(ex);
                        return;
                    } catch (Exception ex) {
                        ((ChainedContinuation) owner).result.setFailure(ex);
                        return;
                    }
                    ((ChainedContinuation) owner).result.setValue(value);
                }
                return;
            // Kind 18. The continuation returns another pending result, and the chain completes
            // when that result does. A null return fails the chain with NullPointerException.
            // Unlike kind 17, it does not check for cancellation before calling the continuation.
            case 18: {
                ChainedContinuation chained = (ChainedContinuation) owner;
                PendingResult next;
                try {
                    next = (PendingResult) chained.continuation.apply((PendingResult) payload);
                } catch (RuntimeExecutionException ex) {
                    if (ex.getCause() instanceof Exception) {
                        chained.result.setFailure((Exception) ex.getCause());
                        return;
                    }
                    chained.result.setFailure(ex);
                    return;
                } catch (Exception ex) {
                    chained.result.setFailure(ex);
                    return;
                }
                if (next == null) {
                    // Failing here keeps the chain from waiting forever on a result that will
                    // never arrive.
                    chained.fail(new NullPointerException("Continuation returned null"));
                } else {
                    ImmediateExecutor executor = ExecutorHolder.immediate;
                    next.addSuccessListener(executor, chained);
                    next.addFailureListener(executor, chained);
                    PendingResultImpl nextImpl = (PendingResultImpl) next;
                    ListenerEntry cancelEntry = new ListenerEntry(executor, (CancellationListener) chained);
                    nextImpl.listeners.add(cancelEntry);
                    nextImpl.flushListeners();
                }
                return;
            }
            // Kind 19. The complete listener receives the whole pending result under the target's
            // lock, whatever its outcome; a null listener means nothing happens.
            case 19:
                synchronized (((ListenerEntry) owner).target) {
                    CompleteListener completeListener = (CompleteListener) ((ListenerEntry) owner).listener;
                    if (completeListener != null) {
                        completeListener.onComplete((PendingResult) payload);
                    }
                }
                return;
            // Kinds 20 to 28 delegate to the private methods above, each of which casts payload
            // and owner the same way.
            case 20:
                alarmOrJobExpiringSoon();
                return;
            case 21:
                checkMediaSilenced();
                return;
            case 22:
                continueWithResult();
                return;
            case 23:
                runCallable();
                return;
            case 24:
                drainQueue16Tasks();
                return;
            case 25:
                resumeWithResult();
                return;
            case 26:
                failExpedited();
                return;
            case 27:
                startWork();
                return;
            case 28:
                finishWork();
                return;
            // Any kind outside 0 to 28 lands here and schedules the WorkDefinition in payload on
            // the owner's scheduler after logging its id.
            default: {
                WorkLogger logger = WorkLogger.get();
                String tag = DelayedWorkRunner.TAG;
                WorkDefinition definition = (WorkDefinition) payload;
                logger.debug(tag, "Scheduling work " + definition.id);
                ((DelayedWorkRunner) owner).scheduler.schedule(definition);
                return;
            }
        }
    }

    /**
     * Only kind 0 gets a custom description: one node holding the owner is appended at the
     * builder's tail before building the string. Every other kind falls back to Object's default
     * form.
     */
    @Override
    public String toString() {
        switch (kind) {
            case 0: {
                DescriptionBuilder builder = new DescriptionBuilder(TaskRunnable.class.getSimpleName());
                ValueNode node = new ValueNode(4);
                ((ValueNode) builder.tail).next = node;
                builder.tail = node;
                node.value = (J1_2) owner;
                return builder.toString();
            }
            default:
                return super.toString();
        }
    }
}
