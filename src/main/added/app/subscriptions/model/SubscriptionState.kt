package app.subscriptions.model

/** One feature of the school's subscription: on or off. */
data class SubscriptionFeature(val isEnabled: Boolean = false)

/** The school's subscription: the support chat (intercom) and whether it is on the free tier. */
data class SubscriptionState(
    val intercom: SubscriptionFeature = SubscriptionFeature(),
    val freeTier: SubscriptionFeature = SubscriptionFeature(),
)
