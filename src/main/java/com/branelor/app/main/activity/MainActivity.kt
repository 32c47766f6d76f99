/*
 * Hosts the main navigation graph and sends the user to screens chosen by push notification
 * extras, view model state and navigation events. onCreate restores the saved destination, builds
 * the view binding, reads the launch intent's push extras into the main view model, sets up the
 * NavHostController, and then registers the state, event and flow collectors; onNewIntent repeats
 * the push handling for later notifications. navigateTo is the shared path for moving between
 * screens. IDs in velvoRioIds get a bundle holding the last currentDestination; other IDs become
 * currentDestination and get nav options picked by whether the current screen is in hiddenMenuIds.
 * currentDestination survives recreation through the saved instance state. The companion's
 * handleNotificationRoute waits until the activity is started and has left the sign-in screen
 * before it navigates.
 */
package com.branelor.app.main.activity

import androidx.activity.result.contract.ActivityResultContracts
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavHostController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.navOptions
import androidx.viewbinding.ViewBindings
import app.main.ui.ActivityResultToastCallback
import app.main.ui.ActivityStateCollector
import app.main.ui.BadgeCountCoroutine
import app.main.ui.BottomMenuVisibilityHandler
import app.main.ui.ClassworkTarget
import app.main.ui.DeepLinkHandlerJob
import app.main.ui.FeatureArea
import app.main.ui.FetchBadgesCoroutine
import app.main.ui.HidePanelAction
import app.main.ui.InitializationCoroutine
import app.main.ui.MainActivityCallback
import app.main.ui.MainClickListener
import app.main.ui.MainSection
import app.main.ui.MainViewModel
import app.main.ui.MessageTarget
import app.main.ui.NavDestinationListener
import app.main.ui.NavigationEvent
import app.main.ui.NavigationEventCollector
import app.main.ui.OrganizationAliasCoroutine
import app.main.ui.PushContentType
import app.main.ui.ResultCallbackAdapter
import app.main.ui.RoomTypeSwitchMap
import app.main.ui.Section
import app.main.ui.SectionBottomDialogCoroutine
import app.main.ui.SelectedStateCollector
import app.main.ui.SessionFlagHandler
import app.main.ui.ShowPanelAction
import app.main.ui.StreamTarget
import app.main.ui.UiState
import app.main.ui.UiStateCollector
import app.main.ui.UpdateSnackbarHandler
import app.main.ui.ViewEffectHandler
import app.main.ui.NotificationRouteEntries
import app.main.ui.setOrganizationAlias
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import badges.BadgesNotifier
import app.forms.details.BackPressedCallback
import com.branelor.core.ui.customviews.BranelorSwitch
import com.branelor.core.ui.customviews.BadgeView
import com.google.android.material.button.MaterialButton
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.gson.Gson
import events.EventObserver
import databinding.ClassworkListBinding
import extensions.launchAndCollect
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.launch
import app.events.ui.EventsMappingLambda
import push.PushNotificationMapper
import push.PushTarget
import update.AppUpdateStatus
import kotlinx.coroutines.flow.map
import school.SectionType
import app.media.PushNotificationPermissionObserver
import app.media.SearchViewModel
import timber.log.Timber
import utils.getValueOrDefault

class MainActivity : Hilt_MainActivity() {

    /**
     * Both viewModels() delegates are lazy and scoped to this activity, so navigationArgs, push
     * state and flags kept on them outlive a configuration change while the activity's own fields
     * do not.
     */
    internal val mainViewModel: MainViewModel by viewModels()
    internal val secondaryViewModel: SearchViewModel by viewModels()

    /** Whether a rooms route asked for the rooms sign-in. */
    var roomsLoginRequested = false

    /** The view models under the names the callbacks read. */
    fun getMainViewModel(): MainViewModel = mainViewModel
    fun getSecondaryViewModel(): SearchViewModel = secondaryViewModel

    @Inject
    lateinit var badgesNotifier: BadgesNotifier

    @Inject
    lateinit var appUpdateStatus: AppUpdateStatus

    /**
     * Assigned only in initViewBinding during onCreate; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ClassworkListBinding

    /**
     * Set once in onCreate from the NavHostFragment; the isInitialized check there keeps a second
     * onCreate on the same instance from replacing the graph.
     */
    lateinit var navController: NavHostController
    /**
     * The last destination that navigateTo opened outside velvoRioIds. It is saved under
     * "currentDestination" and restored in onCreate, and velvoRio screens receive it as their
     * "destination" argument.
     */
    var currentDestination: Int? = null

    var isInitialized = false
    var notificationState: UiState? = null
    /**
     * Created on the first onResume from the application context and reused after that.
     */
    lateinit var appUpdateManager: AppUpdateManager

    /**
     * While the current screen is one of these, onResume sends no Section action.
     */
    private val specialMenuIds = listOf(
        R.id.loginFragment,
        R.id.termsOfUseFragment, R.id.languageSelectionFragment, R.id.countryCodeSelectorFragment
    )

    private val fullScreenIds = listOf(
        R.id.homeFragment,
        R.id.combinedFeedFragment, R.id.liveFeedFragment, R.id.newsFragment,
        R.id.eventsFragment, R.id.athleticsFragment,
        R.id.staffFragment, R.id.diningFragment,
        R.id.formsV2ListFragment, R.id.formsFragment, R.id.notificationsFragment,
        R.id.pagesFragment, R.id.documentsFragment
    )

    /**
     * allMenuIds and the navigation listeners read this list.
     */
    val bottomNavigationIds = listOf(
        R.id.loginFragment, R.id.navigation_classwork_list, R.id.sectionsMenuFragment,
        R.id.streamsFragment, R.id.navigation_new_thread, R.id.navigation_classroom_detail,
        R.id.behaviorFragment, R.id.roomsFormsFragment, R.id.notificationCenterFragment
    )

    /**
     * Full-screen IDs come first, then the bottom-navigation IDs. The two lists share no ID, so
     * this holds 13 + 9 = 22 entries with no duplicates.
     */
    val allMenuIds = arrayListOf<Int>().apply {
        addAll(fullScreenIds)
        addAll(bottomNavigationIds)
    }

    /**
     * registerForActivityResult must run before the activity reaches STARTED, and a property
     * initializer runs at construction, which meets that. StartIntentSenderForResult launches an
     * IntentSender, as in-app update flows need. This callback instance is separate from
     * resultCallback below.
     */
    val activityLauncher = registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult(), ActivityResultToastCallback(this))

    val resultCallback = ActivityResultToastCallback(this)

    val snackbarHandler = UpdateSnackbarHandler(this)

    /** The update launcher and install listener under the names the callbacks read. */
    val onBackPressedLauncher get() = activityLauncher
    val installStateListener get() = snackbarHandler
    val appUpdateStatusListener get() = snackbarHandler

    /**
     * One EventsMappingLambda(16) instance is passed as both callbacks of the observer.
     * initViewBinding adds the observer to the lifecycle, so it follows the activity's lifecycle
     * events from then on.
     */
    private val permissionObserver = EventsMappingLambda(16).let { callback ->
        PushNotificationPermissionObserver(this, callback, callback)
    }

    /**
     * Registered in initViewBinding with this activity as its LifecycleOwner, so the dispatcher
     * drops it when the activity is destroyed.
     */
    internal val backPressedCallback = BackPressedCallback(3, this)

    /**
     * When navigateTo leaves one of these screens, it hides the rooms badge and uses the first nav
     * options variant.
     */
    private val hiddenMenuIds = listOf(
        R.id.loginFragment, R.id.emptyFragment
    )

    /**
     * Destinations that navigateTo opens with only a "destination" argument. It ignores the
     * caller's args for them and leaves currentDestination unchanged.
     */
    val velvoRioIds = listOf(
        R.id.roomOverliesFragment, R.id.roomsHiddenFragment, R.id.roomsEntryFragment,
        R.id.roomsSectionFragment
    )

    /**
     * Before the session is ready, every event navigates, whatever its area. Once the session is
     * ready, only ROOMS events navigate, and all other areas are dropped. A ROOMS event with no
     * ward selected gets "ui_source" = "push_notification" added to navigationArgs first. If
     * navigationArgs is null, the ?. call skips that and navigateTo receives null args.
     */
    suspend fun handleNavigationEvent(event: NavigationEvent) {
        if (!mainViewModel.isSessionReady()) {
            navigateTo(event.section.destinationId, mainViewModel.navigationArgs)
            return
        }
        if (event.area != FeatureArea.ROOMS) {
            return
        }
        if (event.section == MainSection.LOGIN) {
            navigateTo(event.section.destinationId, mainViewModel.navigationArgs)
            return
        }
        if (!mainViewModel.isWardSelected()) {
            mainViewModel.navigationArgs?.putString("ui_source", "push_notification")
            navigateTo(event.section.destinationId, mainViewModel.navigationArgs)
        } else {
            navigateTo(event.section.destinationId, mainViewModel.navigationArgs)
        }
    }

    /**
     * Navigates with a new empty Bundle rather than mainViewModel.navigationArgs, so push extras
     * stored there are not passed along.
     */
    fun navigateToCurrentSection() {
        val args = Bundle()
        // The navigator is called only when no navigation event is pending and the feature flag is
        // off.
        if (mainViewModel.navigationEvent.value == null && !mainViewModel.featureFlag.value.feature.isEnabled()) {
            mainViewModel.navigator.navigate(null)
        }
        // With no pending event the user lands on HOME's destination.
        val destinationId =
            mainViewModel.navigationEvent.value?.section?.destinationId ?: MainSection.HOME.destinationId
        navigateTo(destinationId, args)
    }

    fun navigateTo(destinationId: Int, args: Bundle?) {
        // The ID of the screen being left, used below to check hiddenMenuIds.
        val fragment = navController.currentDestination?.id.getValueOrDefault()
        if (destinationId in velvoRioIds) {
            navController.navigate(
                destinationId,
                Bundle().apply {
                    // With currentDestination still null the bundle is empty; otherwise the
                    // velvoRio screen learns which screen was last opened through navigateTo.
                    currentDestination?.let { putInt("destination", it) }
                },
            )
        } else {
            // Recorded before navigating, so a state save during the transition already holds the
            // new target.
            currentDestination = destinationId
            // Leaving a screen listed in hiddenMenuIds hides the rooms badge and switches the room
            // type, unless the target is the logout dialog.
            if (fragment in hiddenMenuIds) {
                if (destinationId != R.id.logoutDialogFragment) {
                    binding.velvoRioBadgeView.visibility = View.GONE
                    mainViewModel.sendAction(RoomTypeSwitchMap)
                }
                // The two branches differ only in the MainActivityCallback index given to the
                // navOptions builder: 0 when leaving a hidden-menu screen, 1 otherwise.
                navController.navigate(
                    destinationId, args, navOptions(MainActivityCallback(this, 0))
                )
            } else {
                currentDestination = destinationId
                navController.navigate(
                    destinationId, args, navOptions(MainActivityCallback(this, 1))
                )
            }
        }
        // Every call, in both branches, ends by setting wardsList to false.
        mainViewModel.wardsList.value = false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK clears wardsList; a cancelled or failed result leaves it as it was.
        if (resultCode == RESULT_OK) mainViewModel.wardsList.value = false
    }

    private fun initTheme() {
        // Removes the window background, so the content view alone draws behind the screens.
        window.setBackgroundDrawable(null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getInt returns 0 when the key is absent, and takeIf drops that 0. A fresh start
        // therefore leaves currentDestination null, while a saved R.id value is restored.
        savedInstanceState?.getInt("currentDestination")?.takeIf { it != 0 }?.let { currentDestination = it }
        // Must come before observeState, which reads binding, and before the content view is
        // needed by the NavHostFragment lookup below.
        initViewBinding()

        // The push extras are read by handlePushIntent, also for a notification opened later.
        handlePushIntent(intent)
        val viewModel = mainViewModel
        // Launched in viewModelScope, so activity recreation does not cancel it.
        viewModel.viewModelScope.launch(block = InitializationCoroutine(viewModel, null))

        initTheme()
        // setGraph would rebuild the back stack, so it runs only when this instance has no
        // controller yet.
        if (!::navController.isInitialized) {
            val navHostFragment =
                supportFragmentManager.findFragmentById(R.id.mainNavHost) as NavHostFragment
            navController = navHostFragment.navController as NavHostController
            navController.setGraph(R.navigation.main_nav_graph)
        }
        // navController must already be assigned here, because initObservers adds a destination
        // listener to it.
        observeState()
        initObservers()
        collectStateUpdates()
    }

    // A notification opened while the screen is shown hands its extras here.
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes later getIntent calls return this notification's intent instead of the
        // launch intent.
        setIntent(intent)
        handlePushIntent(intent)
    }

    /** Reads a push message's extras (organization, content, content type) and opens its screen. */
    private fun handlePushIntent(intent: Intent) {
        val viewModel = mainViewModel
        // Missing extras become empty strings, so the steps below never see null.
        val organizationId = intent.getStringExtra("secondary_organization_id") ?: ""
        val content = intent.getStringExtra("content") ?: ""
        val type = intent.getStringExtra("content_type") ?: ""
        if (viewModel.navigationArgs == null) {
            viewModel.navigationArgs = Bundle()
        }
        // An organization ID that is blank or not a number maps to 0L. Example: stored 7, extra
        // "42" gives a different value, so pending is cleared, 42 is stored and the alias is
        // reloaded. Extra "" with stored 0 changes nothing.
        if (viewModel.secondaryOrgId != (organizationId.toLongOrNull() ?: 0L)) {
            viewModel.setPushPending(false)
            viewModel.secondaryOrgId = organizationId.toLongOrNull() ?: 0L
            viewModel.viewModelScope.launch(block = OrganizationAliasCoroutine(viewModel, null))
        }
        viewModel.content = content
        viewModel.contentType = type

        // Map the push notification payload to the screen it should open.
        val pushContent = Gson().fromJson(content, PushNotificationMapper.Content::class.java)
        // The type picks the first PushContentType whose types list contains it. A type no entry
        // lists gives null, and then no target is set and nothing navigates. Each target keeps
        // only the first ward in the payload.
        val target: PushTarget? = when (PushContentType.entries.firstOrNull { it.types.contains(type) }) {
            PushContentType.MESSAGES -> MessageTarget(
                pushContent.classId ?: "",
                pushContent.resourceId ?: "",
                pushContent.wards?.firstOrNull()
            )
            PushContentType.CLASSWORK -> ClassworkTarget(
                pushContent.classId ?: "",
                pushContent.wards?.firstOrNull()
            )
            PushContentType.STREAMS -> StreamTarget(
                pushContent.classId ?: "",
                pushContent.streamId ?: "",
                pushContent.wards?.firstOrNull()
            )
            null -> null
        }
        if (target != null) {
            viewModel.setPushPending(true)
            // With the flag on, the deep link job opens the target directly. With it off, the
            // target is stored and the user is sent to the login screen.
            if (viewModel.featureFlag.value.feature.isEnabled()) {
                viewModel.viewModelScope.launch(block = DeepLinkHandlerJob(target, viewModel, null))
            } else {
                // Remember the target and continue with it once the user has logged in.
                val preferences = viewModel.preferences
                // Stored in preferences so the chosen ward and class are still there after
                // sign-in.
                preferences.putString("last_selected_ward", target.wardId)
                preferences.putString("last_selected_class", target.classId)
                val navigator = viewModel.navigator
                when (target) {
                    is MessageTarget -> {
                        viewModel.pushSection.value = MainSection.MESSAGES
                        viewModel.navigationArgs?.putString("chatThreadId", target.resourceId)
                        // pendingSection tells the navigator which section to open after LOGIN.
                        // Only messages and streams also put an ID into navigationArgs.
                        navigator.pendingSection = SectionType.MESSAGES
                    }
                    is ClassworkTarget -> {
                        viewModel.pushSection.value = MainSection.CLASSWORK
                        navigator.pendingSection = SectionType.CLASSWORK
                    }
                    is StreamTarget -> {
                        viewModel.pushSection.value = MainSection.STREAMS
                        viewModel.navigationArgs?.putString("announcementId", target.streamId)
                        navigator.pendingSection = SectionType.STREAMS
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
                navigator.navigate(SectionType.LOGIN)
            }
        }
        // Logged at error level on every call, including intents that carry no push extras.
        Timber.e("Initialize App: $organizationId, $content, $type")
    }

    override fun onDestroy() {
        // Released before super.onDestroy, while the injected notifier is still in use by this
        // activity.
        badgesNotifier.release()
        super.onDestroy()
    }

    private fun initViewBinding() {
        // Inflated with no parent and attachToRoot false; the root is attached later by
        // setContentView.
        val view = layoutInflater.inflate(R.layout.classwork_list_main, null, false)

        // Returns Nothing, so each ?: below either yields a non-null view or throws with the
        // missing view's resource name.
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val branelorSwitch = ViewBindings.findChildViewById<BranelorSwitch>(view, R.id.switchView)
            ?: missingView(R.id.switchView)
        val layout = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.bottomMenuContainer)
            ?: missingView(R.id.bottomMenuContainer)
        val firstImage = ViewBindings.findChildViewById<ImageView>(view, R.id.ivMenu)
            ?: missingView(R.id.ivMenu)
        val secondImage = ViewBindings.findChildViewById<ImageView>(view, R.id.ivUpdateIcon)
            ?: missingView(R.id.ivUpdateIcon)
        // The layout root must be a ConstraintLayout, or this cast throws ClassCastException.
        val root = view as ConstraintLayout
        // The nav host is looked up only to fail early if it is missing; the binding does not keep
        // it.
        ViewBindings.findChildViewById<FragmentContainerView>(view, R.id.mainNavHost)
            ?: missingView(R.id.mainNavHost)
        val overrideSettings = ViewBindings.findChildViewById<MaterialButton>(view, R.id.overrideSettings)
            ?: missingView(R.id.overrideSettings)
        val progressBar = ViewBindings.findChildViewById<ProgressBar>(view, R.id.progressUpdate)
            ?: missingView(R.id.progressUpdate)
        val velvoRioBadgeView = ViewBindings.findChildViewById<BadgeView>(view, R.id.velvoRioBadgeView)
            ?: missingView(R.id.velvoRioBadgeView)
        val textView = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tvMenu)
            ?: missingView(R.id.tvMenu)
        // The arguments are positional, so their order must match the ClassworkListBinding
        // constructor.
        binding = ClassworkListBinding(
            root, branelorSwitch, layout, firstImage, secondImage, overrideSettings,
            progressBar, velvoRioBadgeView, textView, 5
        )

        setContentView(root)
        // Added after setContentView, and before observers can trigger any navigation.
        onBackPressedDispatcher.addCallback(this, backPressedCallback)
        lifecycle.addObserver(permissionObserver)
    }

    private fun observeState() {
        // Starts hidden; its click listener is set later in initObservers.
        binding.overrideSettings.visibility = View.GONE
        binding.textView.setOnClickListener(MainClickListener(this, 0))
        binding.ivMenu.setOnClickListener(MainClickListener(this, 1))
        (binding.branelorSwitch as BranelorSwitch).setSwitchChangedListener(MainActivityCallback(this, 2))
        mainViewModel.state.launchAndCollect(this, action = UiStateCollector(this, null))
        // uiEvents is observed with a plain Observer, while the search view model's events go
        // through EventObserver.
        mainViewModel.uiEvents.observe(this, Observer(MainActivityCallback(this, 4)))
        secondaryViewModel.events.observe(
            this,
            EventObserver(MainActivityCallback(this, 5))
        )
    }

    private fun initObservers() {
        mainViewModel.sectionFlow
            .onEach(BottomMenuVisibilityHandler(this, null))
            .launchIn(lifecycleScope)
        // The listener is added after setGraph in onCreate, so it does not see graph setup done
        // before this point.
        navController.addOnDestinationChangedListener(NavDestinationListener(this))
        secondaryViewModel.selectedState.launchAndCollect(this, action = SelectedStateCollector(this, null))
        mainViewModel.viewEffects.launchAndCollect(this, action = ViewEffectHandler(this, null))
        mainViewModel.badgeCount.launchAndCollect(this, action = BadgeCountCoroutine(this, null))
        secondaryViewModel.sectionSheetEvents.launchAndCollect(
            this,
            action = SectionBottomDialogCoroutine(this, null)
        )
        mainViewModel.logoutEvents.observe(this, Observer(MainActivityCallback(this, 6)))
        mainViewModel.errorEvents.observe(this, Observer(MainActivityCallback(this, 7)))
        // Badge fetching runs in lifecycleScope and is cancelled when the activity is destroyed.
        lifecycleScope.launch(block = FetchBadgesCoroutine(this, null))
        // The switch names the current school's organization; signed out, none.
        mainViewModel.organizationInfo.launchAndCollect(this) { info ->
            if (info != null) setOrganizationAlias(info) else binding.organizationSwitch.binding.aliasLabel.text = ""
        }
        // openHomeOrCurrent emits to showContent, and this collector, like the hideContent one,
        // acts on those signals.
        mainViewModel.hideContent.launchAndCollect(this, action = HidePanelAction(this, null))
        mainViewModel.showContent.launchAndCollect(this, action = ShowPanelAction(this, null))
        mainViewModel.dialogEvents.observe(this, Observer(MainActivityCallback(this, 8)))
        binding.overrideSettings.setOnClickListener(MainClickListener(this, 2))
    }

    private fun collectStateUpdates() {
        // Passes CREATED as the minimum lifecycle state, so collection is requested from creation
        // on rather than from a later state.
        mainViewModel.featureFlag.map { it.feature.isEnabled() }.launchAndCollect(
            this,
            minActiveState = Lifecycle.State.CREATED,
            action = SessionFlagHandler(this, null)
        )
        // shareIn with SharingStarted.Eagerly starts the repository flow at once in lifecycleScope
        // and keeps it running until that scope is cancelled.
        mainViewModel.eventsRepository.events()
            .shareIn(lifecycleScope, SharingStarted.Eagerly)
            .launchAndCollect(this, action = ActivityStateCollector(this, null))
        // Runs the navigation event collector for the activity's lifetime.
        lifecycleScope.launch(block = NavigationEventCollector(this, null))
        // The search bar's expansion opens the translations onboarding (ActivityStateCollector).
        lifecycleScope.launch { ActivityStateCollector(this@MainActivity) }
    }

    override fun onResume() {
        // When rooms are enabled and selected with the feature flag off, the room type is
        // switched. Otherwise Section is sent unless the current screen is in specialMenuIds. A
        // null current destination is not in that list, so Section is sent.
        if (mainViewModel.state.value.isRoomsEnabled && mainViewModel.state.value.isRoomsSelected &&
            !mainViewModel.featureFlag.value.feature.isEnabled()
        ) {
            mainViewModel.sendAction(RoomTypeSwitchMap)
        } else if (navController.currentDestination?.id !in specialMenuIds) {
            mainViewModel.sendAction(Section)
        }
        // super.onResume runs after the actions above have been sent.
        super.onResume()
        if (!::appUpdateManager.isInitialized) {
            appUpdateManager = AppUpdateManagerFactory.create(applicationContext)
        }
        // appUpdateInfo returns a Task, and only its success path is handled here. The listener is
        // added again on every resume.
        appUpdateManager.appUpdateInfo.addOnSuccessListener(
            ResultCallbackAdapter(
                0,
                MainActivityCallback(
                    this,
                    9
                )
            )
        )
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // onCreate treats a stored 0 as no destination.
        outState.putInt(
            "currentDestination",
            currentDestination.getValueOrDefault()
        )
        super.onSaveInstanceState(outState)
    }

    // A notification's section routed by MainStateHandler, and home or the current section.
    companion object {
        /**
         * Opens [section] (null: the first section still waiting in the state). Before the
         * activity is started the route waits, and while the sign-in screen shows it waits for the
         * next screen (the sign-in's own); HandleNotificationRouteContinuation resumes it.
         */
        @JvmStatic
        suspend fun handleNotificationRoute(activity: MainActivity, section: MainSection?) {
            // Until the activity is started, this only suspends. After onStart resumes it, the
            // function returns without reaching the navigation below.
            if (!activity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                suspendCoroutineUninterceptedOrReturn<Any?> { completion ->
                    val entry = NotificationRouteEntries.resumeEntry(activity, completion)
                    activity.lifecycle.addObserver(object : DefaultLifecycleObserver {
                        override fun onStart(owner: LifecycleOwner) {
                            // The observer removes itself first, so the entry is resumed at most
                            // once.
                            owner.lifecycle.removeObserver(this)
                            entry.resumeWith(Result.success(Unit))
                        }
                    })
                    // COROUTINE_SUSPENDED tells the caller to wait until entry.resumeWith is
                    // called.
                    COROUTINE_SUSPENDED
                }
                return
            }
            if (activity.navController.currentDestination?.id == MainSection.LOGIN.destinationId) {
                suspendCoroutineUninterceptedOrReturn<Any?> { completion ->
                    val entry = NotificationRouteEntries.resumeEntry(activity, completion)
                    activity.navController.addOnDestinationChangedListener(object : NavController.OnDestinationChangedListener {
                        override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) {
                            // A change that lands on the sign-in screen again keeps the listener
                            // in place.
                            if (destination.id == MainSection.LOGIN.destinationId) return
                            controller.removeOnDestinationChangedListener(this)
                            // Posting to the decor view defers the resume until the current
                            // destination change has finished dispatching.
                            activity.window.decorView.post { entry.resumeWith(Result.success(Unit)) }
                        }
                    })
                    COROUTINE_SUSPENDED
                }
                return
            }
            // With no section given, the first section in the state is used. If there is none, the
            // function returns without navigating.
            val target = section ?: activity.mainViewModel.state.value.sections.firstOrNull() as MainSection? ?: return
            activity.navigateTo(target.destinationId, activity.mainViewModel.navigationArgs)
        }

        @JvmStatic
        fun openHomeOrCurrent(activity: MainActivity) {
            // With home current (a media request, or a signed-in start's), the rooms open on their menu (ShowPanelAction).
            val current = activity.mainViewModel.navigationEvent.value
            // tryEmit does not suspend, and its Boolean result is not checked here.
            if (current?.area == FeatureArea.MEDIA || current?.section == MainSection.HOME) activity.mainViewModel.showContent.tryEmit(Unit)
            else activity.navigateToCurrentSection()
        }
    }
}
