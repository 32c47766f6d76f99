package app.main.ui

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

inline fun MainViewModel.sectionRefresh() {
    viewModelScope.launch {
        // Launching here lets callers fire the refresh without suspending, and each Any() is a
        // distinct signal.
        stateFlowHolder.emit(Any())
    }
}
