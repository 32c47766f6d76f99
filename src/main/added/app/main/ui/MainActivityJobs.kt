package app.main.ui

import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.lifecycle.lifecycleScope
import com.branelor.app.main.activity.MainActivity
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.material.snackbar.Snackbar
import com.branelor.app.R
import events.SelectionEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.channels.awaitClose
import androidx.navigation.NavController
import app.core.AppDependencies
import app.auth.login.ModuleDispatcher
import dagger.hilt.internal.GeneratedComponentManager
import results.ResultWrapper
import push.PushTarget
import school.SectionType
import timber.log.Timber
import classes.selectLoadedClass

/** Collects the view model's navigation requests and lets the activity navigate. */
class NavigationEventCollector(private val activity: MainActivity, @Suppress("unused") private val completion: Any?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A section of a class chosen in the rooms menu (or a push message's) becomes the selected class's section.
        scope.launch {
            val app = (activity.application as GeneratedComponentManager<*>).generatedComponent() as AppDependencies
            merge(app.sectionRequestsProvider.get().requests, activity.getMainViewModel().navigator.requests).collect { request ->
                val viewModel = activity.getMainViewModel()
                viewModel.classSelectionViewModel.selectClassById(request.classId)
                app.classSelectionViewModelProvider.get().selectLoadedClass(app.classesRepositoryProvider.get().classes.value, request.classId)
                val section = when (request.section) {
                    classroom.ClassroomSection.MESSAGES -> MainSection.MESSAGES
                    classroom.ClassroomSection.CLASSWORK -> MainSection.CLASSWORK
                    classroom.ClassroomSection.STREAMS -> MainSection.STREAMS
                    classroom.ClassroomSection.MATERIALS -> MainSection.MATERIALS
                    classroom.ClassroomSection.FORMS -> ROOMS_FORMS_SECTION
                    classroom.ClassroomSection.BEHAVIOR -> ROOMS_BEHAVIOR_SECTION
                    classroom.ClassroomSection.CLASS_INFO -> ROOMS_CLASS_INFO_SECTION
                }
                viewModel.pushSection.value = section
                activity.handleNavigationEvent(NavigationEvent(section, FeatureArea.ROOMS))
                // The screen has its arguments: a push message's post or thread is opened once.
                viewModel.navigationArgs?.clear()
            }
        }
        // The rooms menu's notification center entry opens the notification center.
        scope.launch {
            val app = (activity.application as GeneratedComponentManager<*>).generatedComponent() as AppDependencies
            app.sectionRequestsProvider.get().notificationCenter.collect { activity.navigateTo(R.id.notificationCenterFragment, null) }
        }
        // A section made current elsewhere (the home feed's event) opens its screen.
        scope.launch { activity.suspendForever() }
        // Home, asked for once a signed-in start is ready, leaves the sections menu opened meanwhile.
        activity.getMainViewModel().navigationEvent.filterNotNull().collect {
            if (it.section != MainSection.HOME || activity.navController.currentDestination?.id != R.id.sectionsMenuFragment) activity.handleNavigationEvent(it)
        }
    }
}

/**
 * Loads the badge counts for the activity's lifetime: whenever the sign-in state or the shown
 * screen changes and someone is signed in, the counts are loaded again; signed out, they are dropped.
 */
class FetchBadgesCoroutine(private val activity: MainActivity, @Suppress("unused") private val completion: Any?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Each sign-in state (a success holding whether someone is signed in) updates the rooms section.
        scope.launch { activity.getMainViewModel().authState.collect { activity.sectionState(it as events.AnyEvent) } }
        val account = ((activity.application as GeneratedComponentManager<*>).generatedComponent() as AppDependencies)
            .authUserUseCaseProvider.get()
        val screens = callbackFlow {
            val listener = NavController.OnDestinationChangedListener { _, _, _ -> trySend(Unit) }
            activity.navController.addOnDestinationChangedListener(listener)
            awaitClose { activity.navController.removeOnDestinationChangedListener(listener) }
        }
        merge(activity.getMainViewModel().authState.map { }, screens).collect {
            if (ResultWrapper.unwrap(account()) != null) {
                activity.badgesNotifier.refreshBadges(activity.lifecycleScope)
            } else {
                activity.badgesNotifier.clearBadges()
            }
        }
    }
}

/** Reloads the organization (its name and schools) after a push for another organization. */
class OrganizationAliasCoroutine(private val viewModel: MainViewModel, @Suppress("unused") private val completion: Any?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.loadOrganization()
    }
}

/**
 * Opens the screen of a push message at once (rooms feature on): the view model's
 * DeepLinkHandlerJob selects its ward and class and opens its section with its ids.
 */
class DeepLinkHandlerJob(
    private val target: PushTarget,
    private val viewModel: MainViewModel,
    @Suppress("unused") private val completion: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.DeepLinkHandlerJob(target)
    }
}

/** Renders the main screen's state: the rooms/media switch hides with [UiState.hidden]. */
class UiStateCollector(private val activity: MainActivity, @Suppress("unused") private val completion: Any?) :
    suspend (UiState) -> Unit {
    // Whether the translations onboarding sheet was asked for since showTranslations turned on.
    private var onboardingRequested = false

    override suspend fun invoke(state: UiState) {
        // The translations onboarding sheet, as MainStateHandler shows it, once signed in.
        if (!state.showTranslations) onboardingRequested = false
        val loggedIn = ((activity.application as GeneratedComponentManager<*>).generatedComponent() as AppDependencies)
            .setUserLoggedInUseCaseProvider.get().isLoggedIn
        // Signed in: MainStateHandler shows the sheet with this state.
        val showOnboarding = state.showTranslations && !onboardingRequested && loggedIn.value
        if (state.showTranslations && !onboardingRequested) {
            onboardingRequested = true
            if (!loggedIn.value) {
                // Not yet signed in: the sheet shows once the sign-in has finished.
                activity.lifecycleScope.launch {
                    loggedIn.first { it }
                    if (activity.getMainViewModel().state.value.showTranslations) {
                        ModuleDispatcher.showTranslationsOnboardingDialog(
                            activity.supportFragmentManager,
                            MainActivityCallback(activity, 11),
                            MainActivityAction(2, activity)
                        )
                    }
                }
            }
        }
        // MainStateHandler applies each state (switch, badge, onboarding, waiting sections)
        // and keeps it in notificationState to compare the next one with.
        MainStateHandler(activity) handle state.copy(showTranslations = showOnboarding)
    }
}

/** A selection made in a search or list screen: a chosen section becomes the selected section. */
class SelectedStateCollector(private val activity: MainActivity, @Suppress("unused") private val completion: Any?) :
    suspend (Any?) -> Unit {
    override suspend fun invoke(value: Any?) {
        if (value is SectionType) activity.getMainViewModel().selectedSection.value = value
    }
}

/** A request to choose the sections the user subscribes to: the activity opens the section chooser. */
class SectionBottomDialogCoroutine(private val activity: MainActivity, @Suppress("unused") private val completion: Any?) :
    suspend (Any?) -> Unit {
    override suspend fun invoke(value: Any?) {
        activity.sectionBottomDialog(value as? SelectionEvent ?: return)
    }
}

/** Shows the unread total on the rooms badge. */
class BadgeCountCoroutine(private val activity: MainActivity, @Suppress("unused") private val completion: Any?) :
    suspend (Int) -> Unit {
    override suspend fun invoke(count: Int) {
        activity.updateBadgeCount(count)
    }
}

/** App-wide events: an ended session sends the user back to the sign-in screen. */
class ActivityStateCollector(private val activity: MainActivity, @Suppress("unused") private val completion: Any?) :
    suspend (AppEventsRepository.AppEvent) -> Unit {
    override suspend fun invoke(event: AppEventsRepository.AppEvent) {
        when (event) {
            AppEventsRepository.AppEvent.SessionExpired -> activity.getMainViewModel().navigator.navigate(SectionType.LOGIN)
        }
    }
}

/**
 * Clicks of the main screen: kind 0 the menu label opens the schools menu (managerClickListener),
 * 1 the bottom menu's menu icon opens the settings, 2 reloads what the shown destination shows
 * (destinationClickListener).
 */
class MainClickListener(private val activity: MainActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> activity.managerClickListener().onClick(view)
            1 -> activity.navigateTo(com.branelor.app.R.id.sectionsMenuFragment, null)
            else -> activity.destinationClickListener().onClick(view)
        }
    }
}

/** The result of the in-app update flow, shown as a toast. */
class ActivityResultToastCallback(private val activity: MainActivity) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        activity.handleActivityResult(result)
    }
}

/**
 * The install states of an in-app update (createAppUpdateStatusListener): download progress on the
 * progress bar, and once downloaded the lasting prompt whose action installs it.
 */
class UpdateSnackbarHandler(private val activity: MainActivity) : InstallStateUpdatedListener {
    private val listener by lazy { activity.createAppUpdateStatusListener() }

    override fun onStateUpdate(state: InstallState) {
        listener.onStateUpdate(state)
    }
}

/**
 * A task listener by kind: kind 0 hands a success to [callback]; kind 16 only logs a failure
 * (an update check that could not be made).
 */
class ResultCallbackAdapter(private val kind: Int, private val callback: ((Any?) -> Unit)? = null) :
    OnSuccessListener<Any?>, OnFailureListener {
    override fun onSuccess(result: Any?) {
        callback?.invoke(result)
    }

    override fun onFailure(e: Exception) {
        Timber.w(e, "task failed (kind %d)", kind)
    }
}

/** A success listener that hands the result to [callback]; [kind] is the form it was built in. */
class ListenerAdapter(@Suppress("unused") private val kind: Int, private val callback: (Any?) -> Unit) : OnSuccessListener<Any?> {
    override fun onSuccess(result: Any?) {
        callback(result)
    }
}
