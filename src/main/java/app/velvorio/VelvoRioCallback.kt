/*
 * Passes a chosen item to the fragment's view model by kind: a NotificationType starts
 * NotificationTypeUpdate and a ClassItem starts ClassSelection. Any other kind does nothing.
 */
package app.velvorio

import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.models.ClassItem
import app.notifications.NotificationType
import com.branelor.classsectionmenu.VelvoRioFragment
import kotlinx.coroutines.launch

class VelvoRioCallback(private val fragment: VelvoRioFragment, private val kind: Int) :
    ((Any) -> Unit) {
    override fun invoke(item: Any) {
        when (kind) {
            NOTIFICATION_TYPE -> {
                val newNotificationType = item as NotificationType

                // The outer coroutine only starts the update. The update itself runs in
                // viewModelScope, so the end of the fragment's lifecycle does not cancel it.
                fragment.lifecycleScope.launch {
                    val viewModel = fragment.viewModel
                    viewModel.viewModelScope.launch(
                        block = NotificationTypeUpdate(viewModel, newNotificationType),
                    )
                }
            }
            CLASS -> {
                val className = item as ClassItem
                val viewModel = fragment.viewModel
                viewModel.viewModelScope.launch(block = ClassSelection(viewModel, className))
            }
        }
    }

    companion object {
        const val NOTIFICATION_TYPE = 0
        const val CLASS = 1
    }
}
