package common

import android.view.View
import androidx.viewbinding.ViewBinding

/** A screen binding read by shared callbacks; [notificationsStatus] is the notification settings' status line (null elsewhere). */
interface ScreenBinding : ViewBinding {
    val notificationsStatus: View? get() = null
}
