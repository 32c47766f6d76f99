/*
 * Builds the main activity's click listeners: one restarts loading in the view model, one finishes
 * a downloaded app update, and one opens the manager.
 */
package app.main.ui

import android.view.View
import androidx.lifecycle.viewModelScope
import com.branelor.app.main.activity.MainActivity
import kotlinx.coroutines.launch

internal fun MainActivity.destinationClickListener() = View.OnClickListener {
        with(mainViewModel) {
            // A rooms destination only reloads data, while any other destination runs the full
            // initialize. Both run in viewModelScope.
            if (state.value.destination is RoomsDestination) {
                viewModelScope.launch { reloadData() }
            } else {
                viewModelScope.launch { initialize() }
            }
        }
    }

internal fun MainActivity.completeUpdateClickListener() = View.OnClickListener {
        appUpdateManager.completeUpdate()
    }

internal fun MainActivity.managerClickListener() = View.OnClickListener {
        managerFunctions.openManager(supportFragmentManager)
    }
