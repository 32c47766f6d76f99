/*
 * Routes a click to one of the embedded permission view's two callbacks, chosen by actionType.
 */
package app.ui.listeners

import android.view.View
import com.branelor.core.ui.customviews.PermissionEmbedded

class PermissionClickListener(
    val permissionView: PermissionEmbedded,
    val actionType: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Types 0 and 3 run the secondary action; 1, 2 and any other value run the primary action.
        when (actionType) {
            0 -> permissionView.onSecondaryAction.invoke()
            1 -> permissionView.onPrimaryAction.invoke()
            2 -> permissionView.onPrimaryAction.invoke()
            3 -> permissionView.onSecondaryAction.invoke()
            else -> permissionView.onPrimaryAction.invoke()
        }
    }
}
