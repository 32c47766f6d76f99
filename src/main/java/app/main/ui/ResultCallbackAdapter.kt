/*
 * Turns the result code of a finished in-app update flow into a short toast on the main activity.
 * It also adapts plain Kotlin functions into task success listeners.
 */
package app.main.ui

import android.app.Activity
import android.widget.Toast
import androidx.activity.result.ActivityResult
import com.branelor.app.R
import com.branelor.app.main.activity.MainActivity
import com.google.android.play.core.install.model.ActivityResult.RESULT_IN_APP_UPDATE_FAILED

internal fun MainActivity.handleActivityResult(activityResult: ActivityResult) {
        // A result code not listed here matches no branch, so no toast appears.
        when (activityResult.resultCode) {
            Activity.RESULT_OK ->
                Toast.makeText(
                    applicationContext, R.string.main_update_success,
                    Toast.LENGTH_SHORT
                ).show()

            Activity.RESULT_CANCELED ->
                Toast.makeText(
                    applicationContext, R.string.main_update_canceled,
                    Toast.LENGTH_SHORT
                ).show()

            // An update failure shows the same canceled message as a user cancellation.
            RESULT_IN_APP_UPDATE_FAILED ->
                Toast.makeText(
                    applicationContext, R.string.main_update_canceled,
                    Toast.LENGTH_SHORT
                ).show()
        }
    }

// Wraps a Kotlin function as a task success listener
internal fun <T> successListener(function: (T) -> Unit) = com.google.android.gms.tasks.OnSuccessListener<T> { result ->
        function(result)
    }
