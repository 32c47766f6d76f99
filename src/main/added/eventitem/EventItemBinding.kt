package eventitem

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.google.android.material.button.MaterialButton
import com.branelor.core.ui.customviews.ExpandableTextView

/**
 * An event row: times, title, location and expandable description, the expand icon, and the
 * button group (add to calendar, share, directions) that shows while the row is expanded.. The
 * description is the layout's ExpandableTextView.
 */
class EventItemBinding(
    private val rootView: ConstraintLayout,
    val bAddToCalendar: MaterialButton,
    val buttonCalendar: MaterialButton,
    val buttonDirections: MaterialButton,
    val groupButtons: LinearLayout,
    val ivEventsListItemArrowRight: ImageView,
    val expandIcon: ImageView,
    val allDayView: TextView,
    val descriptionView: ExpandableTextView,
    val endView: TextView,
    val locationView: TextView,
    val startView: TextView,
    val titleView: TextView,
) : ViewBinding {

    override fun getRoot(): ConstraintLayout = rootView

    /** The title, as the expand toggle names it. */
    val titleText: TextView get() = titleView

    /** The description, as the expand toggle names it. */
    val descriptionText: ExpandableTextView get() = descriptionView

    /** The part shown only while the row is expanded. */
    val detailsLayout: LinearLayout get() = groupButtons
}
