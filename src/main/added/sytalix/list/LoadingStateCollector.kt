package sytalix.list

import androidx.core.view.isVisible
import organization.School
import views.FormsV2ListBinding

/** The Forms V2 list shows its progress until the current school is known. */
class LoadingStateCollector(private val binding: FormsV2ListBinding) : suspend (School?) -> Unit {
    override suspend fun invoke(value: School?) {
        binding.progress.isVisible = value == null
    }
}
