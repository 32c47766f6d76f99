package app.media.settings

import app.flowtools.FlowOperators
import app.mapping.MappedFlow
import app.transform.TransformedFlow
import kotlinx.coroutines.flow.collectLatest

suspend fun loadUserTimezone(viewModel: NotificationSettingsViewModel2) {
    val userTimeZones = viewModel.userTimeZoneUseCase.repository.dataSource.userTimeZoneFlow()
    // Each new user time zone cancels any onUserTimeZone call still running for the previous one.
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
