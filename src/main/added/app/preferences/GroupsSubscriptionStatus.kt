package app.preferences

import app.media.settings.Resource

/** How saving the chosen notification groups ended, with the message to show. */
sealed class GroupsSubscriptionStatus(val messageRes: Int) {
    class Success(messageRes: Int) : GroupsSubscriptionStatus(messageRes), Resource.SuccessResult {
        override val value: Any? get() = messageRes
    }

    class Failure(messageRes: Int) : GroupsSubscriptionStatus(messageRes), Resource.FailureResult {
        override val value: Any? get() = messageRes
    }
}
