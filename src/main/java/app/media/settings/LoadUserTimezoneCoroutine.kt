/*
 * Takes the user time zone flow from the use case's data source, wraps it in MappedFlow and
 * TransformedFlow with arguments 3 and 1, and hands each value to onUserTimeZone.
 */
package app.media.settings

import flow.FlowUtils as FlowOperators
import app.shared.MappedFlow
import app.classwork.ui.FlowOperator as TransformedFlow
import kotlinx.coroutines.flow.collectLatest

suspend fun loadUserTimezone(viewModel: NotificationSettingsViewModel2) {
    val userTimeZones = viewModel.userTimeZoneUseCase.repository.dataSource.userTimeZoneFlow()
    // collectLatest cancels an unfinished onUserTimeZone call when a newer value arrives.
    FlowOperators.wrap(
        TransformedFlow(
            MappedFlow(
                userTimeZones,
                3
            ),
            1
        )
    ).collectLatest { userTimeZone ->
        onUserTimeZone(viewModel, userTimeZone)
    }
}
