/*
 * With no pending navigation event, sets the current school and launches the schedule load without
 * a callback; a pending event then navigates to its section's destination.
 */
package app.main.ui

import androidx.lifecycle.viewModelScope
import com.branelor.app.main.activity.MainActivity
import kotlinx.coroutines.launch

suspend fun MainActivity.ViewModelInitJob() {
    if (getMainViewModel().navigationEvent.value == null) {
        getMainViewModel().waitThenSetCurrentSchool()
        val viewModel = getMainViewModel()
        viewModel.viewModelScope.launch { viewModel.ScheduleLoadJob(null) }
    }
    getMainViewModel().navigationEvent.value?.let {
        navigateTo(it.section.destinationId, null)
    }
}
