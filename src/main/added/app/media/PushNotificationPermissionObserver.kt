package app.media

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Asks once per activity for the permission to show notifications (Android 13 and later) when the
 * activity is created. [onGranted] gets true when notifications may be shown (already allowed, or
 * allowed now); [onDenied] gets false when the user refused.
 */
class PushNotificationPermissionObserver(
    private val activity: ComponentActivity,
    private val onGranted: (Any?) -> Any?,
    private val onDenied: (Any?) -> Any?,
) : DefaultLifecycleObserver {

    private var launcher: ActivityResultLauncher<String>? = null

    override fun onCreate(owner: LifecycleOwner) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            onGranted(true)
            return
        }
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) ==
            PackageManager.PERMISSION_GRANTED
        ) {
            onGranted(true)
            return
        }
        launcher = activity.activityResultRegistry.register(
            "push_notification_permission", owner, ActivityResultContracts.RequestPermission()
        ) { granted -> if (granted) onGranted(true) else onDenied(false) }
        launcher?.launch(Manifest.permission.POST_NOTIFICATIONS)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        launcher?.unregister()
        launcher = null
    }
}
