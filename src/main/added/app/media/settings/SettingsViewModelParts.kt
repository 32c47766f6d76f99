package app.media.settings

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.language.Locale
import app.subscriptions.model.SubscriptionFeature
import app.subscriptions.model.SubscriptionState
import filter.FilterItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flow
import organization.SchoolsStore
import results.EmptyResult
import results.ResultWrapper
import results.SuccessResult
import rooms.UserProfile
import schooldomain.FavouriteSchools

/** The settings view model's mapper: a notification group as the settings list shows it. */
class ClassMapper {
    fun toUiModel(group: app.model.notifications.NotificationGroup) = app.mapper.NotificationGroupMapper().map(group)
}

/** The push notification device of this install: [repository] keeps it. */
class NotificationDeviceUseCase(val repository: Any)

/** The school's subscription (the support chat, the free tier) as the stored settings hold it. */
class SubscriptionsUseCase(private val subscriptions: app.subscriptions.usecase.GetSubscriptionsUseCase) {
    suspend operator fun invoke(): ResultWrapper<SubscriptionState> =
        (subscriptions.get() as? app.results.ResultWrapper.Success)?.let { SuccessResult(it.data) } ?: EmptyResult()
}

/** The subscription's flags as the settings view model names them: the support chat, the free tier. */
val SubscriptionState.loading get() = intercom
val SubscriptionState.refreshing get() = freeTier
val SubscriptionFeature.enabled get() = isEnabled

/** Clears the stored information of the signed-in user: the chat's stored addresses ([chatRepository]). */
class ContentHelper(val chatRepository: Any)

/** Signs the user out; the settings screen's log out opens the sign-out dialog instead. */
typealias ActivityLogBinding = logout.LogoutUserUseCase

/**
 * The user's school choices: [invoke] without arguments is the default school's id as it changes
 * (the chosen one, else the first school, 0 with no school); with arguments it marks a school as a
 * favourite or not.
 */
class SchoolPreferenceUseCase(private val store: SchoolsStore, private val favourites: FavouriteSchools) {
    operator fun invoke(): Flow<Long> = combine(store.schools, store.currentSchoolId) { list, id ->
        (list.firstOrNull { it.id == id } ?: list.firstOrNull())?.id ?: 0L
    }

    operator fun invoke(schoolId: Long, favourite: Boolean) = favourites.setFavourite(schoolId, favourite)
}

/** The signed-in user's profile as a flow: one value when it could be loaded, none otherwise. */
class GetRoomsUser(private val load: app.animation.core.GetRoomsUser) {
    operator fun invoke(): Flow<UserProfile> = flow {
        val profile = load()
        if (profile is SuccessResult) emit(profile.data)
    }
}

/** The settings view model's live-data transform of the notification groups: hands the value on. */
class SettingsTransform(private val viewModel: NotificationSettingsViewModel, private val kind: Int) : (Any?) -> LiveData<Any?> {
    override fun invoke(value: Any?): LiveData<Any?> = MutableLiveData(value)
}

/** Emits whether a user is signed in: false at first, true once the user's profile is loaded. */
class SettingsEmitter(private val viewModel: NotificationSettingsViewModel) {
    suspend operator fun invoke(collector: FlowCollector<Boolean>) {
        collector.emit(false)
        viewModel.rooms.collect { collector.emit(it.email.isNotEmpty()) }
    }
}

/** Applies each language the user confirms to the app. */
class InitialSync(private val viewModel: NotificationSettingsViewModel) {
    suspend operator fun invoke() {
        viewModel.inputFlow.filterIsInstance<LanguageUpdateEvent>().collect { languageUpdater(it) }
    }
}

/** Loads the supported languages and the current one into the language state. */
class InitialLoad(private val viewModel: NotificationSettingsViewModel) {
    suspend operator fun invoke() = loadLocalesSuspend(viewModel)
}

/** Handles a language choice: the confirmed language becomes the current one. */
class ActionProcessor(private val viewModel: NotificationSettingsViewModel, private val action: UpdateLanguageAction) {
    suspend operator fun invoke() = LanguageUpdater2(viewModel, action).update()
}

/** The language code (e.g. "en") that the help center's addresses carry. */
val Locale.id: String get() = code.substringBefore('-').lowercase()
