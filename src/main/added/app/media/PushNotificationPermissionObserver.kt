package app.media

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Asks once per activity for the permission to show notifications (Android 13 and later) when the
 * activity is created. [onGranted] gets true when notifications may be shown (already allowed, or
 * allowed now); [onDenied] gets false when the user refused.
 */
class PushNotificationPermissionObserver private constructor(
    private val activityOf: () -> ComponentActivity,
    private val key: String,
    private val onGranted: (Any?) -> Any?,
    private val onDenied: (Any?) -> Any?,
) : DefaultLifecycleObserver {

    constructor(activity: ComponentActivity, onGranted: (Any?) -> Any?, onDenied: (Any?) -> Any?) :
        this({ activity }, "push_notification_permission", onGranted, onDenied)

    /**
     * For a screen inside an activity: the request goes through the hosting activity, looked up
     * when the screen's lifecycle is created, under a key of the screen's own.
     */
    constructor(fragment: Fragment, onGranted: (Boolean) -> Unit, onDenied: (Boolean) -> Unit) :
        this({ fragment.requireActivity() }, "push_notification_permission:" + fragment.javaClass.name,
            { onGranted(it as Boolean) }, { onDenied(it as Boolean) })

    private var launcher: ActivityResultLauncher<Array<String>>? = null

    override fun onCreate(owner: LifecycleOwner) {
        val activity = activityOf()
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
        // No answer (asked while another request of the activity was open): neither callback runs.
        launcher = activity.activityResultRegistry.register(
            key, owner, ActivityResultContracts.RequestMultiplePermissions()
        ) { answers -> answers[Manifest.permission.POST_NOTIFICATIONS]?.let { granted -> if (granted) onGranted(true) else onDenied(false) } }
        launcher?.launch(arrayOf(Manifest.permission.POST_NOTIFICATIONS))
    }

    override fun onDestroy(owner: LifecycleOwner) {
        launcher?.unregister()
        launcher = null
    }

    /** Opens the system's notification settings of the app (where a refused permission is given back). */
    fun openSettings(context: Context) {
        context.startActivity(
            android.content.Intent(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(android.provider.Settings.EXTRA_APP_PACKAGE, context.packageName)
        )
    }

    /** Asks again (the screen's "allow" button); without a pending request the permission is there. */
    fun requestPermission(@Suppress("UNUSED_PARAMETER") context: Context) {
        launcher?.launch(arrayOf(Manifest.permission.POST_NOTIFICATIONS)) ?: onGranted(true)
    }
}
