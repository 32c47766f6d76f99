package app.media

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.fragment.findNavController
import app.media.settings.NotificationSettingsViewModel2
import app.media.settings.followGroupsCard
import com.branelor.media.settings.ui.NotificationsSettingsFragment
import kotlinx.coroutines.launch

/** A view model whose screen does not collect its navigation commands itself (as the notification settings hub's). */
interface NavigatesItsScreen

/**
 * A screen's view-model factory: while the screen is started, it follows the navigation commands
 * of a view model that [NavigatesItsScreen].
 */
class ScreenNavigationFactory(
    private val fragment: Fragment,
    private val delegate: ViewModelProvider.Factory,
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T =
        delegate.create(modelClass, extras).also {
            if ((it is NavigatesItsScreen || it is NotificationSettingsViewModel2) && it is BaseViewModel) follow(it)
            if (it is NotificationSettingsViewModel2 && fragment is NotificationsSettingsFragment) followGroupsCard(fragment, it)
        }

    private fun follow(viewModel: BaseViewModel) {
        fragment.lifecycleScope.launch {
            fragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.navigationCommands.collect { command ->
                    when (command) {
                        is NavigationCommand.To -> fragment.findNavController().navigate(command.directions)
                        NavigationCommand.Back -> fragment.findNavController().navigateUp()
                    }
                }
            }
        }
    }
}
