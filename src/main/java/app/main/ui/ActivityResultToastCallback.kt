/*
 * Wraps handleActivityResult as an ActivityResultCallback, so the main activity can register it
 * for a launched result.
 */
package app.main.ui

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.branelor.app.main.activity.MainActivity

internal fun MainActivity.activityResultCallback() = ActivityResultCallback<ActivityResult> { result ->
    handleActivityResult(result)
}
