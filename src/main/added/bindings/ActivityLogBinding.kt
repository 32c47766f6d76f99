package bindings

import android.view.View
import androidx.viewbinding.ViewBinding

/**
 * Attachment row (layout/activity_log_attachment.xml): the row layout, its preview button, the
 * file icon, name and size. The adapter binds the views itself and passes them in; [kind] tells
 * which layout the views came from.
 */
class ActivityLogBinding(
    private val rootView: View,
    @JvmField val button: View,
    @JvmField val itemLayout: View,
    @JvmField val icon: View,
    @JvmField val fileName: View,
    @JvmField val fileSize: View,
    @JvmField val kind: Int
) : ViewBinding {

    override fun getRoot(): View = rootView
}
