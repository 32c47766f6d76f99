/*
 * Drives the setup that follows login, reading the auth user and the rooms profile through the
 * host view model and logging out with a message when either is missing. Staff users, inactive
 * students and parents whose DNS-URL load comes back empty stop early after clearing loading and
 * resetting shared preferences. Other parents and students load class data through UserRequest
 * flows before setup goes on. After that it saves the session token and permissions, identifies
 * the user with the monitoring, crash reporting, analytics and feature flag SDKs, registers for
 * push and loads settings. It ends by setting a start destination and completing the host's
 * post-login flow, unless the user is restricted or has no saved language preference.
 */
package app.auth.login

import analytics.UserPropertiesPlugin
import auth.UiState
import com.launchdarkly.sdk.LDContext
import com.launchdarkly.sdk.LDValue
import com.launchdarkly.sdk.h_2
import com.launchdarkly.sdk.i_2
import com.launchdarkly.sdk.android.E_2
import com.launchdarkly.sdk.android.LDClient
import com.launchdarkly.sdk.android.LaunchDarklyException
import com.launchdarkly.sdk.android.f_2
import com.launchdarkly.sdk.android.u_2
import events.Event
import crash.CrashReporter
import events.EventMessage
import events.IdentifyEvent
import flags.FeatureFlagService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.filterNot
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import logs.LogChannel
import monitoring.MonitoringSdk
import navigation.Destination
import requests.UserRequest
import result.Failure
import result.Success
import rooms.UserProfile
import subsystems.ClientContextData
import subsystems.DataSource
import results.ResultWrapper
import java.util.Collections
import java.util.Locale
import java.util.concurrent.atomic.AtomicInteger

/**
 * The opt-in covers mapLatest in the parent branch; user and profile are state held only for the
 * course of one invocation.
 */
@OptIn(ExperimentalCoroutinesApi::class)
internal class UserSetupCoroutine(
    private val host: LoginViewModel
) {
    /**
     * Assigned only after the null check in invoke, so each later read sees a user that was
     * actually found.
     */
    private lateinit var user: UiState
    private lateinit var profile: UserProfile

    /**
     * Written as an extension on CoroutineScope so the body can launch a child in the same scope;
     * any early return skips all the identification and navigation steps below.
     */
    suspend operator fun CoroutineScope.invoke() {

        val userResult = host.getAuthUserUseCase()
        val unwrapUser = ResultWrapper.unwrap(userResult)

        // A null from unwrap is handled as a failed fetch: the host logs out with the error string
        // and nothing else runs.
        if (unwrapUser == null) {
            val message = host.getStringResource(R.string.error_fetch_user)
            host.logoutWithMessage(host, message)
            return
        }

        user = unwrapUser

        val profileResult = host.getRoomsUserUseCase()
        val unwrapProfile = ResultWrapper.unwrap(profileResult)
        if (unwrapProfile == null) {
            val message = host.getStringResource(R.string.failed_fetch_profile)
            host.logoutWithMessage(host, message)
            return
        }

        profile = unwrapProfile

        // The role is compared as a plain string. Within the when, isParent is checked before the
        // student role, so a user matching both takes the parent path.
        if (user.role != "staff") {
            when {
                user.isParent() -> {
                    val dnsUseCase = host.loadDnsUrlsUseCase
                    // Takes the first auth-user emission, loads DNS URLs for it and waits for that
                    // one result; mapLatest cancels a load that a newer user emission supersedes
                    // before it finishes.
                    val dnsUrlResult = dnsUseCase.getAuthUserUseCase.observe()
                        .mapLatest { authUser -> dnsUseCase.load(authUser) }
                        .first()

                    // An empty result ends setup like an inactive account: loading is cleared,
                    // preferences are reset and an event is emitted, and no session is saved.
                    if (ResultWrapper.isEmpty(dnsUrlResult)) {
                        host.clearLoading()
                        host.sharedPreferencesManager.reset()
                        host.events.emit(Any())
                        return
                    } else {
                        // Each owner gets its own UserRequest, run one after another; every
                        // emission, loading ones included, reaches handleWardFlowResult, and
                        // first() after filterNot waits for the first non-loading result.
                        for (profileOwner in dnsUrlResult.data) {
                            UserRequest(host.classesRepository, profileOwner.id.toString(), profileOwner.name, 1).flow
                                .onEach { result -> host.handleWardFlowResult(result) }
                                .filterNot { ResultWrapper.isLoading(it) }
                                .first()
                        }

                        // A failed ward lookup is ignored; on success the ward is selected by name
                        // and the repository is refreshed.
                        when (val wardResult = host.wardRepository.fetchSelectedWard()) {
                            is Failure -> Unit
                            is Success -> {
                                val ward = wardResult.value
                                host.classesRepository.selectWard(ward.name)
                                host.classesRepository.refresh()
                                Success(Unit)
                            }
                        }
                    }
                }

                user.role == "student" -> {
                    if (!profile.isActive) {
                        host.clearLoading()
                        host.sharedPreferencesManager.reset()
                        host.events.emit(Any())
                        return
                    } else {
                        // A student whose wardId is set and differs from the launch mode's string
                        // form is logged out; a null wardId passes this check.
                        if (user.wardId != null && user.wardId != host.launchMode.toString()) {
                            val message = host.getStringResource(R.string.template)
                            host.logoutWithMessage(host, message)
                            return
                        }
                        // Requests the current user as "me" and waits, as in the parent branch,
                        // for the first non-loading result before refreshing.
                        UserRequest(host.classesRepository, "me", null, 1).flow
                            .onEach { result -> host.handleUserFlowResult(result) }
                            .filterNot { ResultWrapper.isLoading(it) }
                            .first()
                        host.classesRepository.refresh()
                    }
                }

                else -> {
                    // Non-staff users who are neither parents nor students are logged out.
                    val message = host.getStringResource(R.string.template)
                    host.logoutWithMessage(host, message)
                    return
                }
            }
        } else {
            // Staff stop here after emitting a staff event, so none of the session, analytics or
            // flag setup below runs for them.
            host.staffEvents.emit(Event(Any()))
            host.clearLoading()
            host.sharedPreferencesManager.reset()
            return
        }

        // Reached only by parents with a non-empty DNS result and by active students who passed
        // the ward check.
        host.sessionStore.save(profile.sessionToken)
        host.permissionsManager.store.save(profile.permissions)

        // Identify the user with the monitoring, crash reporting and product analytics SDKs
        val analytics = host.analytics
        val visitorId = profile.visitorId
        val roomsRole = user.role
        val languagePreference = user.locale.language
        val extraInfo = LinkedHashMap<String, Any?>()
        // The role is upper-cased with the root locale, so "student" becomes "STUDENT" whatever
        // the device locale.
        extraInfo["RoomsUserType"] = roomsRole.uppercase(Locale.ROOT)
        val sdkCore = MonitoringSdk.getInstance(null)
        sdkCore.setUserInfo(visitorId, null, null, extraInfo)
        CrashReporter.getInstance().setTag(roomsRole, "rooms")
        val crashReporter = CrashReporter.getInstance()
        val clientId = analytics.clientId
        crashReporter.setTag(clientId.toString(), "ClientId")
        CrashReporter.getInstance().setTag(analytics.schoolId.toString(), "SchoolId")
        val amplitude = analytics.amplitude
        // When the identity container is absent, currentUserId is null and differs from any
        // visitorId, so an update is always launched.
        val currentUserId = if (amplitude.identityContainer != null) {
            amplitude.requireIdentityContainer().identityManager.getIdentity().userId
        } else {
            null
        }
        if (currentUserId != visitorId) {
            // Keeps the part after the first colon, e.g. "abc:42" gives "42", or the whole
            // visitorId when it has no colon. The update runs on Amplitude's own scope and
            // dispatcher, so setup does not wait for it.
            val userId = visitorId.substringAfter(":")
            analytics.amplitude.amplitudeScope.launch(analytics.amplitude.amplitudeDispatcher) {
                analytics.amplitude.updateUserId(userId)
            }
        }
        analytics.amplitude.add(
            UserPropertiesPlugin(
                clientId.toString(),
                analytics.appVersion,
                languagePreference.substringBefore("-"),
                roomsRole
            )
        )

        // Switch the feature flag client to a context built from the profile
        val flagService = host.featureFlags as FeatureFlagService
        // Both casts throw ClassCastException if the host's flag service or its client is of
        // another type.
        val ldClient = flagService.launchDarkly.client as LDClient
        // The context is keyed by the profile's visitorId and carries client_id from the profile
        // and entity_type from the user's role.
        val contextBuilder = h_2(profile.visitorId)
        contextBuilder.a("client_id", LDValue.j(profile.clientId))
        contextBuilder.a("entity_type", LDValue.j(user.role))
        val context = LDContext.a(i_2(contextBuilder))
        // When the context check fails, the message is logged and no client is switched.
        if (!context.o()) {
            (ldClient.L.channel as LogChannel).log(context.c(), 3, "identify() was called with an invalid context: {}")
            // The failure is not reported back to the caller
            LaunchDarklyException("Invalid context: " + context.c())
        } else {
            val decorated = LDClient.N.k(context)
            val future = u_2()
            val allInstances = LDClient.M
            // Only switch the shared instances when this client is one of them
            val instances: Map<*, LDClient> =
                if (allInstances != null && allInstances.values.any { it === ldClient }) {
                    allInstances
                } else {
                    Collections.emptyMap<Any, LDClient>()
                }
            // The counter starts at the number of clients to switch. Each iteration either calls
            // onIdentified directly or passes it to the connectivity call.
            val counter = AtomicInteger(instances.size)
            val onIdentified = E_2(counter, future)
            for (client in instances.values) {
                val current = client.H
                // Rebuilds the client's context data, copying every field from the current one
                // except the eighth argument, which becomes the new context.
                val base = ClientContextData(
                    current.j,
                    current.a,
                    current.b,
                    current.c,
                    current.d,
                    current.f,
                    current.e,
                    decorated,
                    current.h,
                    current.i,
                    current.k,
                    current.l,
                    current.m
                )
                client.H = f_2(base, current.n, current.o, current.p, current.q)
                client.I.e(decorated)
                val connectivity = client.K
                val dataSource = connectivity.n.get() as DataSource?
                val previous = connectivity.o.getAndSet(decorated) as LDContext
                // A refresh happens only when the stored context really changed, both by reference
                // and by equals, and there is either no data source or one that reports it needs a
                // refresh; otherwise onIdentified is called directly.
                if (previous !== decorated && previous != decorated) {
                    if (dataSource != null && !dataSource.needsRefresh(!connectivity.b.O.get(), decorated)) {
                        onIdentified.b(null)
                    } else {
                        connectivity.c(true, onIdentified)
                    }
                } else {
                    onIdentified.b(null)
                }
                // An identify event stamped with wall-clock time is queued for every switched
                // client, whether or not the context changed, unless the processor is closed.
                val identifyEvent = IdentifyEvent(System.currentTimeMillis(), decorated)
                val processor = client.J.H
                if (!processor.closed.get()) {
                    val message = EventMessage(1, identifyEvent, false)
                    // offer returns false instead of blocking when the inbox is full; the
                    // inboxFull flag means only a failure that finds the flag still false logs the
                    // warning.
                    if (!processor.inbox.offer(message)) {
                        val alreadyFull = processor.inboxFull
                        processor.inboxFull = true
                        if (!alreadyFull) {
                            processor.logger.warn("Events are being produced faster than they can be processed; some events will be dropped")
                        }
                    }
                }
            }
        }

        host.pushRegistration.register()

        // Runs AwaitUnitContinuation as a child of this scope without waiting for it, so the
        // settings load goes ahead in parallel.
        launch { AwaitUnitContinuation(host)(this) }

        val settingsResult = host.loadSettingsUseCase()
        // applySettings receives the user set above; refreshUseCase runs after settings whichever
        // way the result went.
        ResultWrapper.handle(settingsResult, { host.applySettings(it, user) }, { host.onSettingsFailed(it) })
        host.refreshUseCase()

        // Restricted users stop with loading turned off, before the language check and the start
        // destination, so postLoginFlow is not completed for them.
        if (user.isRestricted) {
            host.loading.value = false
            return
        }

        // A missing key reads as false, so a user who never chose a language sees the prompt and
        // setup stops without completing postLoginFlow.
        if (!host.preferences.prefs.getBoolean("key_language_preference", false)) {
            host.languagePrompt.state.value = true
            return
        }

        val classesRepository = host.classesRepository
        var destination = classesRepository.startDestination
        // LOGIN is never kept as the start destination; it and null fall back by user type, so a
        // parent gets NOTIFICATIONS_CENTER and everyone else gets STREAMS.
        if (destination == Destination.LOGIN) {
            destination = null
        }
        if (destination == null) {
            destination = if (user.isParent()) {
                Destination.NOTIFICATIONS_CENTER
            } else {
                Destination.STREAMS
            }
        }
        classesRepository.setStartDestination(destination)
        // Completing postLoginFlow is the last step and happens only after the start destination
        // is stored.
        host.postLoginFlow.complete()
    }
}
