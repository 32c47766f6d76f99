/*
 * Holds a notification row's root view with its title and expandable body views, so an adapter can
 * reach them without repeated lookups; inflate builds the row detached and adds it to the parent
 * only when asked.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.branelor.app.R
import com.branelor.core.ui.customviews.ExpandableTextView

/** A row of the notifications list (layout/item_notification.xml): its title and its expandable text. */
class NotificationItemBinding(
    private val rootView: View,
    @JvmField val titleText: TextView,
    @JvmField val bodyText: ExpandableTextView,
) : ViewBinding {
    /**
     * Looks up both children by id inside the inflated row, which the primary constructor then
     * keeps.
     */
    constructor(rootView: View) : this(rootView, rootView.findViewById(R.id.titleText), rootView.findViewById(R.id.bodyText))

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): NotificationItemBinding =
            NotificationItemBinding(inflater.inflate(R.layout.item_notification, parent, false).also { if (attachToParent) parent?.addView(it) })
    }
}
