/*
 * Keeps the main screen in step with navigation: on each destination change it shows progress for
 * menu destinations and hides it otherwise, sets the classroom-detail state on the activity and
 * view model, and refreshes data on arriving at a screen that matches the selected section.
 */
package app.main.ui

import school.SectionType
import android.view.View
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import com.branelor.app.R
import com.branelor.app.main.activity.MainActivity

class NavDestinationListener(private val activity: MainActivity) : NavController.OnDestinationChangedListener {
    /**
     * The Bundle arguments are ignored; the two-argument overload does all the work.
     */
    override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: android.os.Bundle?) =
        onDestinationChanged(controller, destination)

    fun onDestinationChanged(
        controller: NavController,
        destination: NavDestination
    ) {
        when (destination.id) {
            in activity.allMenuIds -> activity.getMainViewModel().showProgress()
            else -> activity.getMainViewModel().hideProgress()
        }
        if (destination.id == R.id.navigation_classroom_detail) {
            activity.binding.velvoRioBadgeView.visibility = View.GONE
            activity.binding.tvMenu.visibility = View.GONE
            activity.isInitialized = true
            activity.getMainViewModel().setEvent(ClassroomDetailShown)
        } else {
            activity.isInitialized = false
            activity.getMainViewModel().setEvent(ClassroomDetailHidden)
        }
        // Refreshes only for MESSAGES with the new-thread screen or CLASSWORK with the classwork
        // list; a null section skips both.
        activity.getMainViewModel().selectedSection.value?.let { sectionType ->
            if (sectionType == SectionType.MESSAGES && destination.id == R.id.navigation_new_thread) {
                activity.getMainViewModel().refreshData()
            }

            if (sectionType == SectionType.CLASSWORK && destination.id == R.id.navigation_classwork_list) {
                activity.getMainViewModel().refreshData()
            }
        }
    }
}
