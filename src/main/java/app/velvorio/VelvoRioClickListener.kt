package app.velvorio

import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.navigation.navOptions
import app.notifications.NotificationType
import com.branelor.classsectionmenu.R
import com.branelor.classsectionmenu.VelvoRioFragment

/**
 * One listener class serves several menu buttons. action picks what a click does.
 */
class VelvoRioClickListener(
    private val fragment: VelvoRioFragment,
    private val action: Int,
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (action) {
            NOTIFICATIONS_CENTER -> {
                fragment.viewModel.notificationTypeEvent.tryEmit(NotificationType.NOTIFICATIONS_CENTER)
            }
            TOGGLE -> {
                // Passes the inverse of the toggle's current checked state to
                // setEmptyStateVisible.
                fragment.setEmptyStateVisible(
                    !fragment.binding.checkedSelector.isChecked,
                )
            }
            REFRESH -> {
                fragment.viewModel.updateBadgesCounts()
            }
            else -> {
                // Any action code other than the three constants opens the logout dialog.
                fragment.findNavController().navigate(
                    R.id.logoutDialogFragment,
                    null,
                    navOptions {
                        restoreState = false
                        // Pops back to the start destination and removes it too, so the earlier
                        // screens cannot be reached with back.
                        // The graph itself, the one entry always on the stack (the sign-in start
                        // destination left it when the dashboard opened).
                        popUpTo(fragment.findNavController().graph.id) {
                            inclusive = true
                        }
                    },
                    null,
                )
            }
        }
    }

    companion object {
        const val NOTIFICATIONS_CENTER = 0
        const val TOGGLE = 1
        const val REFRESH = 2

        /** Any other code; the rooms menu's log-out button passes this one. */
        const val LOGOUT = 3
    }
}
