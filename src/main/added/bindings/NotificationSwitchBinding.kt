package bindings

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.switchmaterial.SwitchMaterial

/**
 * An e-mail switch screen (layout/fragment_announcements_notifications.xml, kind 0, and
 * layout/fragment_messages_notifications.xml, kind 1): its toolbar and its switch.
 */
class NotificationSwitchBinding(
    private val rootView: ConstraintLayout,
    @JvmField val notificationsSwitch: SwitchMaterial,
    @JvmField val toolbar: MaterialToolbar,
    @JvmField val kind: Int,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView
}
