package app.notifications

import app.schools.model.School
import app.school.Section as ScreenTitle
import com.branelor.media.notifications.ui.NotificationsFragment

// Mode 0 puts the school name in the toolbar subtitle, any other mode sets the title
class ToolbarTextUpdater(
    val fragment: NotificationsFragment,
    val viewNumber: Int
) : (Any?) -> Unit {

    /**
     * A value of the wrong type throws ClassCastException. With no binding, nothing changes.
     */
    override fun invoke(p: Any?) {
        when (viewNumber) {
            0 -> {
                // Mode 0 expects a School.
                p as School
                fragment.binding?.toolbar?.subtitle = p.name
            }
            else -> {
                // Every other mode expects a ScreenTitle.
                p as ScreenTitle
                fragment.binding?.toolbar?.title = p.name
            }
        }
    }
}
