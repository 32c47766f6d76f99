package app.ui.listeners

import android.view.View
import com.branelor.core.ui.customviews.ExpandableTextView

/** A tap on an expandable text ([kind] 1: a submission history row's description) expands or collapses it. */
class ToggleExpansionListener(
    private val textView: ExpandableTextView,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        textView.toggleExpansion()
    }
}
