package notificationcenter

import androidx.fragment.app.FragmentManager
import com.branelor.notification.center.ui.NotificationCenterErrorDialog

/** Shows the notification center's error dialog (its Refresh button reloads the announcements). */
object ErrorDialogLauncher {
    fun show(fragmentManager: FragmentManager) {
        NotificationCenterErrorDialog().show(fragmentManager, NotificationCenterErrorDialog::class.simpleName)
    }
}
