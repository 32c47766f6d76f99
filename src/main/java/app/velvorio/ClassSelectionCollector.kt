/*
 * For each emitted value, makes the fragment's notification-center badge visible when true and
 * GONE when false.
 */
package app.velvorio

import androidx.core.view.isVisible
import com.branelor.classsectionmenu.VelvoRioFragment

class ClassSelectionCollector(private val fragment: VelvoRioFragment) :
    suspend (Boolean) -> Unit {
    override suspend fun invoke(isVisible: Boolean) {
        fragment.apply {
            binding.tvVelvoRioNotificationCenterBadge.isVisible = isVisible
        }
    }
}
