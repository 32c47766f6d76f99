/*
 * Collects the secondary view model's expanded flow until cancelled; each true value shows the
 * translations onboarding dialog, then sets expandedState to false.
 */
package app.main.ui

import androidx.lifecycle.viewModelScope
import app.auth.login.ModuleDispatcher
import com.branelor.app.main.activity.MainActivity
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

suspend fun ActivityStateCollector(
    activity: MainActivity
){
    activity.secondaryViewModel.expandedFlow.collectLatest {
        // Comparing with true lets false, or null if the flow allows it, skip the dialog.
        if (it == true) {
            ModuleDispatcher.showTranslationsOnboardingDialog(
                activity.supportFragmentManager,
                MainActivityCallback(activity, 10),
                MainActivityAction(1, activity)
            )
            val viewModel = activity.secondaryViewModel
            // Launched in viewModelScope, so collectLatest cancelling this block on a newer value
            // does not cancel the reset.
            viewModel.viewModelScope.launch {
                viewModel.expandedState.value = false
            }
        }
    }



}
