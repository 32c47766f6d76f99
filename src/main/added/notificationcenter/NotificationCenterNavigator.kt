package notificationcenter

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.branelor.notification.center.ui.messages.NotificationCenterMessagesBottomSheet

/** Closes the notification center's messages sheet, if it is shown. */
object NotificationCenterNavigator {
    fun dismiss(fragmentManager: FragmentManager) {
        (fragmentManager.findFragmentByTag(NotificationCenterMessagesBottomSheet::class.simpleName) as DialogFragment?)?.dismiss()
    }
}
