/*
 * Fetches subscriptions once and copies their settings value into mutableEvents only on
 * SuccessResult.
 */
package app.media.settings

import results.SuccessResult

suspend fun emitTimezoneResult(viewModel: NotificationSettingsViewModel2) {
    val wrapper = viewModel.subscriptionsUseCase.getSubscriptions()
    if (wrapper is SuccessResult) {
        viewModel.mutableEvents.value = wrapper.data.settings.value
    }
}
