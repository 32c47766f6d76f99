package account

import app.animation.core.GetRoomsUser
import results.ResultWrapper
import rooms.UserProfile

/** The signed-in user's subscriptions: the school settings and flags of the user's profile. */
class GetSubscriptionsUseCase(private val getRoomsUser: GetRoomsUser) {
    suspend operator fun invoke(): ResultWrapper<UserProfile> = getRoomsUser()
}
