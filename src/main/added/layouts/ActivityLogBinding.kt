package layouts

import android.view.View
import androidx.viewbinding.ViewBinding

/**
 * Behavior activity log (layout/activity_log_notes.xml): a scrolling root holding the content
 * container, the notes list, two text lines and the list progress. The fragment binds the views
 * itself and passes them in; [kind] tells which layout the views came from.
 */
class ActivityLogBinding(
    private val rootView: View,
    @JvmField val vContainer: View,
    @JvmField val vRvNotes: View,
    @JvmField val firstText: View,
    @JvmField val secondText: View,
    @JvmField val vProgress: View,
    @JvmField val kind: Int
) : ViewBinding {

    override fun getRoot(): View = rootView
}
