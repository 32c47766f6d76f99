/*
 * Calls the view model's setDefaultSchoolId with the configured delayMillis value.
 */
package app.media.settings

class DelayedRefresh(private val viewModel: NotificationSettingsViewModel, private val delayMillis: Long) {
    suspend operator fun invoke() {
        viewModel.setDefaultSchoolId.invoke(delayMillis)
    }
}
