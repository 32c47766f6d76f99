package bindings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.branelor.app.R

/**
 * Two-label switch (layout/apptegy_switch.xml, a merge layout): the organization [aliasLabel],
 * the [roomsLabel] and the sliding [thumb]. Its views are added to the parent it is inflated into.
 */
class ApptegySwitchBinding(
    private val rootView: ViewGroup,
    @JvmField val aliasLabel: TextView,
    @JvmField val roomsLabel: TextView,
    @JvmField val thumb: View
) : ViewBinding {

    override fun getRoot(): ViewGroup = rootView

    /** The labels by side: the organization's on the left, the rooms' on the right. */
    val leftLabel: TextView get() = aliasLabel
    val rightLabel: TextView get() = roomsLabel

    /** A text field that goes with the switch: its layout, the views whose visibility counts, and what gets its text. */
    var textInputLayout: View? = null
    var layout: View? = null
    var input: View? = null
    var callback: ((String) -> Unit)? = null

    companion object {
        /** Inflates the merge layout into [parent], which becomes the root. */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): ApptegySwitchBinding {
            inflater.inflate(R.layout.apptegy_switch, parent)
            return bind(parent)
        }

        @JvmStatic
        fun bind(view: View): ApptegySwitchBinding {
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            return ApptegySwitchBinding(view as ViewGroup, find(R.id.aliasLabel), find(R.id.roomsLabel), find(R.id.thumb))
        }
    }
}
