package app.main.ui

import events.Event
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import results.DataResult
import results.SuccessResult

/**
 * What the main screen can show, loaded once per start by stateUpdateContinuation: whether the
 * unread counts can be shown, and the feature toggles ("rooms_first_screen": the rooms open first).
 */
class ScreenSetup(
    val unreadNotificationCount: UnreadNotificationCount,
    val unreadSurveyCount: UnreadSurveyCount,
    val featureToggles: FeatureToggles,
)

class UnreadNotificationCount(val isUnreadNotificationCountAvailable: Boolean)

class UnreadSurveyCount(val isUnreadSurveyCountAvailable: Boolean)

class FeatureToggles(val toggles: Map<String, Boolean>)

/**
 * Loads the screen setup with the user's classes (rooms): the unread counts are shown when there
 * are classes; surveys have no count here; the rooms open first when the rooms feature is on. A
 * failed load is an error result, which the main screen shows as its error message.
 */
class ScreenSetupUseCase(private val viewModel: MainViewModel) {
    suspend fun canShowQuicklinks(): DataResult<ScreenSetup> =
        if (viewModel.classesRepository.load()) {
            DataResult.Success(
                ScreenSetup(
                    UnreadNotificationCount(viewModel.classesRepository.classes.value.isNotEmpty()),
                    UnreadSurveyCount(false),
                    FeatureToggles(mapOf("rooms_first_screen" to viewModel.featureFlag.value.feature.isEnabled())),
                )
            )
        } else {
            DataResult.Error(0)
        }
}

/** The quick links of the school: none are served, so the result holds false (no quick links). */
class QuickLinksStore {
    val quickLinkResult = MutableStateFlow(SuccessResult(Event(false)))
}

/** Loads the school's quick links into [QuickLinksStore]; the app serves none. */
class QuickLinksInteractor(private val store: QuickLinksStore, current: organization.School? = null) {
    /** The organization (school) whose quick links show: the current school. */
    val selectedOrganization = MutableStateFlow(SuccessResult(current ?: organization.School(0L, "")))

    fun loadQuickLinks() {
        store.quickLinkResult.value = SuccessResult(Event(false))
    }
}

/** The screen setup of the main view model. */
internal val MainViewModel.subscriptions: ScreenSetupUseCase
    get() = ScreenSetupUseCase(this)

internal val MainViewModel.quickLinksStore: QuickLinksStore
    get() = QuickLinksStore()

internal val MainViewModel.quickLinksInteractor: QuickLinksInteractor
    get() = QuickLinksInteractor(quickLinksStore, getCurrentSchoolUseCase().current)

/** The school's quick links (none are served). */
internal val MainViewModel.quickLinkIds: List<Long>
    get() = emptyList()

/** The rooms (classes) of the signed-in user. */
internal val MainViewModel.sectionsIds: List<Long>
    get() = classesRepository.classes.value.map { it.id }

/** The school's own home app (0: none). */
internal val MainViewModel.homeAppId: Long
    get() = 0L

/** Shows the main screen's bar (the rooms/media switch). */
internal fun MainViewModel.addOrReplaceToolbar() {
    _state.update { it.copy(hidden = false) }
}

/** Turns the main screen to the rooms ([rooms] true) or the media view. */
internal fun MainViewModel.navigateToDestination(rooms: Boolean) {
    setRoomsView(rooms)
}

/** Opens the rooms. */
internal fun MainViewModel.rooms() {
    navigationEvent.value = NavigationEvent(MainSection.HOME, FeatureArea.ROOMS)
}

/** Opens the section remembered for after sign-in (a push message's); false when there is none. */
internal fun MainViewModel.navigateSection(): Boolean {
    if (navigator.pendingSection == null) return false
    navigator.navigate(null)
    return true
}
