package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.branelor.app.R

/** The notifications list (layout/fragment_notifications.xml): toolbar, list and empty state. */
class FragmentNotificationsBinding(private val rootView: View) : ViewBinding {
    @JvmField val toolbar: Toolbar = rootView.findViewById(R.id.toolbar)
    @JvmField val rvNotifications: RecyclerView = rootView.findViewById(R.id.rvNotifications)
    /** What the first-commit collector shows once loaded with no rows: the empty text. */
    @JvmField val progressView: View = rootView.findViewById(R.id.emptyStateView)
    /** What it shows once loaded with rows: the list. */
    @JvmField val emptyStateView: View = rvNotifications

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            FragmentNotificationsBinding(inflater.inflate(R.layout.fragment_notifications, parent, false).also { if (attachToParent) parent?.addView(it) })
    }
}
