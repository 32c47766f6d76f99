package app.main.ui

import android.view.View
import androidx.lifecycle.viewModelScope
import com.branelor.app.main.activity.MainActivity
import kotlinx.coroutines.launch

/**
 * Refreshes the rooms when they are the current destination. Every other destination refreshes
 * home.
 */
internal fun MainActivity.destinationClickListener() = View.OnClickListener {
        with(viewModel) {
            if (state.value.destination is RoomsScreen) {
                // Runs in viewModelScope, so the refresh outlives the click and ends with the view
                // model.
                viewModelScope.launch { refreshRooms() }
            } else {
                viewModelScope.launch { refreshHome() }
            }
        }
    }

internal fun MainActivity.completeUpdateClickListener() = View.OnClickListener {
        appUpdateManager.completeUpdate()
    }

internal fun MainActivity.managerClickListener() = View.OnClickListener {
        managerFunctions.openManager(supportFragmentManager)
    }
