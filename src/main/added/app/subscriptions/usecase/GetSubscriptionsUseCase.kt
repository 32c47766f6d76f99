package app.subscriptions.usecase

import app.results.ResultWrapper
import app.subscriptions.model.SubscriptionFeature
import app.subscriptions.model.SubscriptionState
import preferences.SharedPreferencesManager

/**
 * The school's subscription as the stored settings hold it ("subscription_intercom",
 * "subscription_free_tier"; the sign-in stores the school's settings there).
 */
class GetSubscriptionsUseCase(private val preferences: SharedPreferencesManager) {
    suspend fun get(): ResultWrapper<SubscriptionState> = ResultWrapper.Success(
        SubscriptionState(
            intercom = SubscriptionFeature(preferences.sharedPreferences.getBoolean("subscription_intercom", false)),
            freeTier = SubscriptionFeature(preferences.sharedPreferences.getBoolean("subscription_free_tier", false)),
        )
    )
}
