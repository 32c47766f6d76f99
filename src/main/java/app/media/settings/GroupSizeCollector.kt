/*
 * Emits true when the schools use case succeeds with exactly one school. Any other count emits
 * false, and a non-success result emits nothing.
 */
package app.media.settings

import kotlinx.coroutines.flow.FlowCollector
import results.SuccessResult

class GroupSizeCollector(private val viewModel: NotificationSettingsViewModel) {
    suspend fun collect(collector: FlowCollector<Boolean>) {
        val schoolsResponse = viewModel.schoolsUseCase.invoke()
        if (schoolsResponse !is SuccessResult) {
            return
        }

        val groupSize = schoolsResponse.data.size

        // Example: three schools emit false.
        collector.emit(groupSize == 1)
    }
}
