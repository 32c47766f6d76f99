package app.binding

import android.view.View
import androidx.viewbinding.ViewBinding

/**
 * A class row of the rooms menu's class selector (layout item_class_row; [kind] 25): the check
 * mark of the current class, the class's name and its unread badge.
 */
class ClassRowBinding(
    @JvmField val kind: Int,
    private val rootView: View,
    @JvmField val classSelectionCheckImageView: View,
    /** The class's name. */
    @JvmField val tvUnreadCount: View,
    @JvmField val tvVelvoRioClassNotificationsBadge: View,
) : ViewBinding {
    override fun getRoot(): View = rootView
}
