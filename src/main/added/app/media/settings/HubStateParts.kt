package app.media.settings

import androidx.core.view.isVisible
import auth.AuthUser
import com.branelor.media.settings.ui.NotificationsSettingsFragment
import com.branelor.media.settings.ui.hubSources
import kotlinx.coroutines.flow.StateFlow
import results.ResultWrapper
import results.SuccessResult
import user.SaveUserTimeZoneUseCase

/*
 * The members that the notification settings hub's first-commit collectors read and the hub's
 * view model lacks, over the sources the view model was built with.
 */

/** The categories whose cards show, as the user's notification preferences give them. */
val NotificationSettingsViewModel2.settingsFlow get() = hubSources.categories

/** Whether notifications may be shown on this device. */
val NotificationSettingsViewModel2.permissionsFlow get() = hubSources.notificationsAllowed

/** The same object as [NotificationSettingsViewModel2.events]. */
val NotificationSettingsViewModel2.mutableEvents get() = events

val NotificationSettingsViewModel2.subscriptionsUseCase get() = HubSettingsUseCase(hubSources.timeZones)

/** The user's notification settings: [settings] is the account's time zone. */
class HubSettings(val settings: StateFlow<String?>)

/** Loads the account's time zone from the server and answers with the settings that hold it. */
class HubSettingsUseCase(private val timeZones: SaveUserTimeZoneUseCase) {
    suspend fun getSubscriptions(): ResultWrapper<HubSettings> {
        timeZones.fetchUserTimeZone()
        return SuccessResult(HubSettings(timeZones.userTimeZone))
    }
}

/** While the signed-in account loads, the hub's cards don't respond to taps. */
class MessageCallback(private val binding: FormV2DetailsBinding, @Suppress("UNUSED_PARAMETER") continuation: Any?) :
    suspend (AuthUser?) -> Unit {
    override suspend fun invoke(user: AuthUser?) {
        val loading = user?.loading == true
        listOf(binding.cardOption1, binding.cardOption2, binding.cardOption3, binding.cardOption4)
            .forEach { it.isClickable = !loading }
    }
}

/**
 * Shows the announcements and messages cards for the categories in the user's settings, and the
 * warning card while notifications are not allowed.
 */
class SettingsStateHandler(private val binding: FormV2DetailsBinding, @Suppress("UNUSED_PARAMETER") fragment: NotificationsSettingsFragment) {
    operator fun invoke(settings: Set<String>, permissions: Boolean) {
        binding.cardOption1.isVisible = "announcements" in settings
        binding.cardOption2.isVisible = "messages" in settings
        binding.cvMissingNotifications.isVisible = !permissions
    }
}
