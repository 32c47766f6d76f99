package app.main.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import school.SectionType

/**
 * The main screen's start: finds out who is signed in and sends the first navigation event (the
 * sign-in screen when nobody is). Launched by MainActivity in the view model's scope.
 */
class InitializationCoroutine(
    private val viewModel: MainViewModel,
    @Suppress("unused") private val completion: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.initialize()
    }
}

/** Loads the main screen's data again (ReloadAction). */
class ReloadJob(private val viewModel: MainViewModel, @Suppress("unused") private val completion: Any?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.initialize()
    }
}

/** Reloads the classes and badges (RefreshAction). */
class RefreshJob(private val viewModel: MainViewModel, @Suppress("unused") private val completion: Any?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.reloadData()
    }
}

/** Same as [RefreshJob], started by refreshData(). */
class RefreshDataJob(private val viewModel: MainViewModel, @Suppress("unused") private val completion: Any?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.reloadData()
    }
}

/** Remembers that the translations onboarding was dismissed. */
class OnboardingDismissedJob(private val viewModel: MainViewModel, @Suppress("unused") private val completion: Any?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.onboardingDismissed()
    }
}

/** Makes the chosen school the current one and reloads what depends on it. */
class SelectSchoolJob(
    private val viewModel: MainViewModel,
    private val selection: Any?,
    @Suppress("unused") private val completion: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val schoolId = when (selection) {
            is Number -> selection.toLong()
            is selection.SelectableItem -> selection.id
            is organization.School -> selection.id
            else -> return
        }
        viewModel.selectSchool(schoolId)
    }
}

/** Switches to the rooms view and asks the activity to show the rooms. */
class SelectRoomsJob(private val viewModel: MainViewModel, @Suppress("unused") private val completion: Any?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.setRoomsView(true)
        viewModel.navigationEvent.value = NavigationEvent(MainSection.HOME, FeatureArea.ROOMS)
    }
}

/**
 * Each new list of classes: the time they arrived is kept as lastUpdated, and the rooms are enabled
 * while the user has classes (MainActivity.onResume then keeps the rooms view).
 */
class SourceContinuationStart(private val viewModel: MainViewModel, @Suppress("unused") private val completion: Any?) :
    suspend (Any?) -> Unit {
    override suspend fun invoke(value: Any?) {
        val hasClasses = (value as? List<*>)?.isNotEmpty() == true
        viewModel.lastUpdated = System.currentTimeMillis()
        viewModel._state.update { it.copy(isRoomsEnabled = hasClasses) }
    }
}

/** Each section chosen: kept as the selected section the destination listener reads. */
class SelectedSchoolStart(private val viewModel: MainViewModel, @Suppress("unused") private val completion: Any?) :
    suspend (Any?) -> Unit {
    override suspend fun invoke(value: Any?) {
        viewModel.selectedSection.value = value as? SectionType
    }
}
