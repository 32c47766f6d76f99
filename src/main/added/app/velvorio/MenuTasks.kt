package app.velvorio

import androidx.recyclerview.widget.RecyclerView
import app.itembinding.ItemBinding
import app.models.BadgeItem
import app.models.ClassItem
import app.core.AppDependencies
import app.notifications.NotificationType
import com.branelor.classsectionmenu.VelvoRioFragment
import kotlinx.coroutines.CoroutineScope
import dagger.hilt.internal.GeneratedComponentManager
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import ui.UiText

/** A ward row of [WardAdapter] ([owner]). */
class BindingHolder(val owner: WardAdapter, val binding: ItemBinding) : RecyclerView.ViewHolder(binding.root)

/** A class chosen in the selector becomes the current class (VelvoRioCallback's CLASS kind). */
class ClassSelection(private val viewModel: DashboardViewModel, private val classItem: ClassItem) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = viewModel.onRoomSelected(classItem)
}

/** A section picked in the menu opens for the current class (VelvoRioCallback's NOTIFICATION_TYPE kind). */
class NotificationTypeUpdate(private val viewModel: DashboardViewModel, private val type: NotificationType) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = viewModel.onFeatureSelected(type)
}

/** A pending destination closes the class selector. */
class DestinationCollector(private val fragment: VelvoRioFragment) : suspend (UiText<Unit>) -> Unit {
    override suspend fun invoke(destination: UiText<Unit>) = fragment.setEmptyStateVisible(false)
}

/** Shows [features] in the sections list. */
fun VelvoRioFragment.FeaturesUpdater(features: List<BadgeItem>) {
    (binding.loadingRecycler.adapter as FeatureAdapter).submitList(features)
}

/** The menu's collectors, run while the view is started. */
suspend fun VelvoRioFragment.LifecycleBlock() = coroutineScope {
    launch { NotificationBadgeObserver(this@LifecycleBlock)(this) }
    launch { WardSelectionCollector(this@LifecycleBlock)(this) }
    launch { FeaturesCollector() }
    launch { FeatureFlagCollector() }
    launch { ItemSelectionCollector() }
    // The ward title and the notification center entry show for a parent.
    launch {
        val app = (requireActivity().application as GeneratedComponentManager<*>).generatedComponent() as AppDependencies
        app.authUserUseCaseProvider.get().observe().filterNotNull().collect { StudentTitleCollector(this@LifecycleBlock)(it) }
    }
}
