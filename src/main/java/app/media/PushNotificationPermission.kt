/*
 * Asks the user to allow notifications by one of three routes. Both launchers are registered while
 * the object is built, which the Activity Result API requires before the caller is started. When
 * b_2.d() is true, requests and permission observing go through b_2.a().notifications. Otherwise,
 * devices below API 33 open the app's notification settings and newer ones get the runtime
 * permission prompt. onStart supplies the coroutine scope and adds the observer, and onStop clears
 * both.
 */
package app.media

import contracts.ResultContract as H_2
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.activity.result.ActivityResultCaller
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.classwork.ui.ActionDispatcher
import callbacks.ResultDispatcher as ActivityResultListener
import com.branelor.core.ui.`PushNotificationPermission$oneSignalPushNotificationObserver$1`
import fi.b_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PushNotificationPermission(
    activityResultCaller: ActivityResultCaller,
    val permissionCallback: (Boolean) -> Unit,
    val settingsCallback: (Boolean) -> Unit
) :
    DefaultLifecycleObserver {
    /**
     * This is null outside onStart to onStop, so the b_2 route of requestPermission does nothing
     * then.
     */
    var lifecycleScope: LifecycleCoroutineScope? = null
    val permissionLauncher =
        activityResultCaller.registerForActivityResult(H_2<String>(4), ActivityResultListener(20, this))
    val settingsLauncher =
        activityResultCaller.registerForActivityResult(H_2<Intent>(5), ActionDispatcher(13, activityResultCaller, this))
    val oneSignalPushNotificationObserver = `PushNotificationPermission$oneSignalPushNotificationObserver$1`(this)

    fun requestPermission(context: Context) {
        if (b_2.d()) {
            lifecycleScope?.launch(Dispatchers.IO) { b_2.a().notifications.requestPermission(true) }
        } else if (Build.VERSION.SDK_INT < 33) {
            // Before Android 13 there is no runtime permission, so open the app's notification settings
            val intent = Intent()
            intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
            // The extra names this app's package, so settings opens on its page.
            intent.putExtra("android.provider.extra.APP_PACKAGE", context.packageName)
            settingsLauncher.launch(intent)
        } else {
            permissionLauncher.launch("android.permission.POST_NOTIFICATIONS")
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        lifecycleScope = owner.lifecycleScope
        if (b_2.d()) b_2.a().notifications.addPermissionObserver(oneSignalPushNotificationObserver)
    }

    override fun onStop(owner: LifecycleOwner) {
        lifecycleScope = null
        if (b_2.d()) b_2.a().notifications.removePermissionObserver(oneSignalPushNotificationObserver)
    }

}
