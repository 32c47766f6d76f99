package app.main.ui

import androidx.lifecycle.viewModelScope
import com.branelor.app.main.activity.MainActivity
import kotlinx.coroutines.launch

suspend fun MainActivity.ViewModelInitJob() {
    // With no session, the school is set and schedule loading is launched without waiting for it.
    if (getMainViewModel().sessionStore.state.value == null) {
        getMainViewModel().waitThenSetCurrentSchool()
        val viewModel = getMainViewModel()
        viewModel.viewModelScope.launch { app.main.ui.ScheduleLoadJob(null) }
    }
    // Navigates only if a session exists at this point.
    getMainViewModel().sessionStore.state.value?.let {
        navigateTo(it.section.id, null)
    }
}
