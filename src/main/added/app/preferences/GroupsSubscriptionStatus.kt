package app.preferences

/** How saving the chosen notification groups ended, with the message to show. */
sealed class GroupsSubscriptionStatus(val messageRes: Int) {
    class Success(messageRes: Int) : GroupsSubscriptionStatus(messageRes)

    class Failure(messageRes: Int) : GroupsSubscriptionStatus(messageRes)
}
