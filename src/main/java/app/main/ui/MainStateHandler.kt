/*
 * Applies each new UI state to the main activity's views and starts follow-up work. It compares
 * the state with the one saved in notificationState, then saves it so the next call can compare.
 * Sections are routed one per call, and credential-driven setup runs only when the destination
 * changes.
 */
package app.main.ui

import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import extensions.orFalse
import com.branelor.app.main.activity.MainActivity
import events.SelectionEvent
import kotlinx.coroutines.launch
import numbers.isPositive
import app.auth.login.ModuleDispatcher

class MainStateHandler(private val activity: MainActivity) {

    suspend infix fun handle(state: UiState) {
        with(activity) {
            secondaryViewModel.searchActiveState.value =
                state.destination is RoomsDestination
            // The badge needs both the rooms destination and a positive badge count.
            binding.velvoRioBadgeView.isVisible =
                state.destination is RoomsDestination &&
                    (mainViewModel.badgeCount.value as Int?).isPositive()
            if (state.showTranslations) {
                with(activity) {
                    ModuleDispatcher.showTranslationsOnboardingDialog(
                        supportFragmentManager,
                        MainActivityCallback(activity, 11),
                        MainActivityAction(2, activity)
                    )
                }
            }
            // Only the first section is routed. Its removal runs in viewModelScope, so it goes on
            // even if the activity is destroyed.
            state.sections.firstOrNull()?.let { notification ->
                MainActivity.handleNotificationRoute(activity, notification)
                mainViewModel.viewModelScope.launch {
                    mainViewModel.removeTriggeredSection(notification)
                }
            }
            binding.branelorSwitch.isVisible = !state.hidden
            binding.branelorSwitch.setRoomsEnabled(state.destination == RoomsDestination.INSTANCE)

            // On the first state nothing is null-checked against, so no transition work runs; it
            // only gets saved.
            notificationState?.let {
                if (it.destination != state.destination) {
                    if (state.destination == RoomsDestination.INSTANCE) {
                        // Expects the credentials flow to hold a SelectionEvent with a
                        // SelectedResult, or these casts throw. Null data counts as false.
                        val rememberCredentials = (((mainViewModel.credentialsResult.flow.value as SelectionEvent)
                            .result as SelectionEvent.SelectedResult).data() as Boolean?).orFalse()
                        // Both remembered-credential branches open home or current; only invalid
                        // credentials also launch notificationsCenter.
                        if (rememberCredentials && mainViewModel.hasValidCredentials()) {
                            MainActivity.openHomeOrCurrent(activity)
                        } else if (rememberCredentials && !mainViewModel.hasValidCredentials()) {
                            MainActivity.openHomeOrCurrent(activity)
                            mainViewModel.viewModelScope.launch {
                                mainViewModel.notificationsCenter()
                            }
                        } else if (!rememberCredentials) {
                            // With no remembered credentials, the activity is marked initialized,
                            // the back callback is attached and the notifications-center
                            // destination is cleared.
                            isInitialized = true
                            backPressedCallback.attach(applicationContext)
                            mainViewModel.notificationsCenterDestination.update(null)
                        }
                    } else {
                        // Leaving rooms resets isInitialized and reruns the init job in the
                        // activity's lifecycle scope.
                        isInitialized = false
                        lifecycleScope.launch {
                            ViewModelInitJob()
                        }
                    }
                }
            }
            notificationState = state
            return
        }
    }

}
