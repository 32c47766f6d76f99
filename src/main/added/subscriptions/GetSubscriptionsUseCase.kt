package subscriptions

import preferences.SharedPreferencesManager
import results.SchoolSuccess

/** A subscription of the school; [isActive] while the school pays for it. */
data class Subscription(val isActive: Boolean)

/** The school's class ([classSub]) and community ([communitySub]) notification subscriptions. */
data class Subscriptions(val classSub: Subscription, val communitySub: Subscription)

/** The school's subscriptions as the stored settings hold them ("subscription_class", "subscription_community"). */
class GetSubscriptionsUseCase(private val preferences: SharedPreferencesManager) {
    operator fun invoke(): Any = SchoolSuccess(
        Subscriptions(
            Subscription(preferences.sharedPreferences.getBoolean("subscription_class", false)),
            Subscription(preferences.sharedPreferences.getBoolean("subscription_community", false)),
        )
    )
}
