/*
 * Handles a one-shot selection result. Success and failure act only while the current section is
 * ROOMS, and any other result resets the section. On success, progress is hidden depending on
 * credentials and input state, then badges are refreshed. On failure, progress is shown, and in
 * ROOMS badges and the notifications destination are cleared.
 */
package app.main.ui

import school.SectionType
import androidx.lifecycle.lifecycleScope
import com.branelor.app.main.activity.MainActivity
import events.AnyEvent as SelectionEvent
import timber.log.Timber

suspend fun MainActivity.sectionState(event: SelectionEvent) {
    event.getContentIfNotHandled().let { any ->
        val selectionResult = any as SelectionResult? ?: return
        if (selectionResult is SelectionSuccess) {
            val isSuccess = selectionResult.data as Boolean
            if (mainViewModel.sectionState.value?.section == SectionType.ROOMS) {
                // Without valid credentials it also runs notificationsCenter; if no branch
                // matches, progress stays as it is.
                if (!mainViewModel.hasValidCredentials()) {
                    mainViewModel.hideProgress()
                    mainViewModel.notificationsCenter()
                } else if (mainViewModel.inputState().value.isVerified && mainViewModel.inputState().value.isRoomsEnabled) {
                    mainViewModel.hideProgress()
                } else if (mainViewModel.inputState().value.status is State) {
                    mainViewModel.hideProgress()
                }

                // Badges refresh after every ROOMS success, whichever branch ran above.
                badgesNotifier.refreshBadges(lifecycleScope)
            }
        }
        if (selectionResult is SelectionFailure) {
            val z = selectionResult.error as Boolean?
            mainViewModel.showProgress()

            val section = mainViewModel.sectionState.value?.section
            Timber.tag("DEBUG")
            Timber.e("SECTION: $section")
            if (section == SectionType.ROOMS) {
                badgesNotifier.clearBadges()
                mainViewModel.notificationsCenterDestination.update(null)
                // With rooms enabled the section is reset, otherwise progress is shown again and
                // stays.
                if (mainViewModel.inputState().value.isRoomsEnabled) mainViewModel.resetSection() else mainViewModel.showProgress()
            }
        }
        // Only result types other than success and failure go on to resetSection.
        if (selectionResult is SelectionFailure || selectionResult is SelectionSuccess) return
        val z2 = selectionResult.value() as Boolean?
        mainViewModel.resetSection()
    }
}
