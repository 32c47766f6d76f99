package staff

import com.branelor.media.staff.ui.model.StaffMemberUI
import kotlinx.coroutines.flow.MutableSharedFlow

/** The staff list's adapter as a tapped row reaches it: the member goes to its view model. */
class StaffMemberAdapter(val viewModel: StaffMemberEvents)

/** The staff list's taps, in order. */
class StaffMemberEvents {
    val clicks = MutableSharedFlow<StaffMemberClickAction>(extraBufferCapacity = 1)

    fun emit(action: StaffMemberClickAction) {
        clicks.tryEmit(action)
    }
}

/** A tapped staff member and its row. */
data class StaffMemberClickAction(val member: StaffMemberUI, val position: Int)
