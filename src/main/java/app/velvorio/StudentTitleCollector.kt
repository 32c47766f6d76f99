/*
 * Shows or hides the student title, both dividers, the wards selector and the notification-center
 * entry together for each UiState.
 */
package app.velvorio

import androidx.appcompat.widget.AppCompatCheckedTextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import auth.UiState
import com.branelor.classsectionmenu.VelvoRioFragment

class StudentTitleCollector(private val fragment: VelvoRioFragment) :
    suspend (UiState) -> Unit {
    override suspend fun invoke(state: UiState) {
        // shouldShowWards() is called once per view, so the five views agree only if it returns
        // the same answer each time. False gives GONE, which removes them from the layout.
        val binding = fragment.binding
        (binding.tvVelvoRioStudentTitle as AppCompatTextView).isVisible = state.shouldShowWards()
        binding.vDivider.isVisible = state.shouldShowWards()
        (binding.rvVelvoRioWardsSelector as RecyclerView).isVisible = state.shouldShowWards()
        binding.vDivider2.isVisible = state.shouldShowWards()
        (binding.tvVelvoRioNotificationCenter as AppCompatCheckedTextView).isVisible = state.shouldShowWards()
    }
}
