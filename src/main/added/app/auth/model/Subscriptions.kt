package app.auth.model

/** What the school subscribes to: its [settings], among them the feature flags. */
data class Subscriptions(val settings: SubscriptionSettings?)

/** The school's feature flags by name (e.g. "phone_primary_login"). */
data class SubscriptionSettings(val flags: Map<String, Any?>)
