/*
 * Sends the clicked EventItem to one of three view model values chosen by caseIndex: 0 sets
 * itemSelected, 1 sets bottomSheetDismissed, and any other value sets actionModeRequested.
 */
package app.events.ui

import android.view.View
import app.eventmodels.EventItem

class EventClickListener(
    val viewModel: EventsViewModel,
    val item: EventItem,
    val caseIndex: Int,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (caseIndex) {
            0 -> viewModel.itemSelected.setValue(item)
            1 -> viewModel.bottomSheetDismissed.setValue(item)
            else -> viewModel.actionModeRequested.setValue(item)

        }
    }
}
