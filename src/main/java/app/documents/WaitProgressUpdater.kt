/*
 * Mirrors a UiText's ViewState onto the waitProgress view: the view is shown only while loading,
 * and its text is set to the state's label whether visible or not.
 */
package app.documents

import androidx.core.view.isVisible
import com.branelor.core.ui.ViewState

class WaitProgressUpdater(
    private val binding: databinding.ClassworkListBinding,
) {
    suspend operator fun invoke(uiText: ui.UiText<ViewState>) {
            with(binding.waitProgress) {
                this.isVisible = uiText.state.isLoading
                setText(uiText.state.label)
            }
    }
}
