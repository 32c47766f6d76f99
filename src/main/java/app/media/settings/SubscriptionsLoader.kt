/*
 * Fetches subscriptions and copies their loading and refreshing enabled flags into the view
 * model's mutable state.
 */
package app.media.settings

import results.SuccessResult

class SubscriptionsLoader(private val viewModel: NotificationSettingsViewModel) {
    suspend fun load() {
        val subscriptionsResult = viewModel.subscriptionsUseCase.invoke()
        when (subscriptionsResult) {
            is SuccessResult -> {
                val subscriptions = subscriptionsResult.data
                // Both flags are written only on a SuccessResult.
                viewModel.loadingMutable.value = subscriptions.loading.enabled
                viewModel.refreshingMutable.value = subscriptions.refreshing.enabled
            }

            else -> {
                TODO("Show Error")
            }
        }
    }
}
