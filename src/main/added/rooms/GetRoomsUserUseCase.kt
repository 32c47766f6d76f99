package rooms

import app.animation.core.GetRoomsUser
import result.Result
import results.ResultWrapper

/** The signed-in user's rooms profile as a [Result]: [Result.Error] when it cannot be had. */
class GetRoomsUserUseCase(private val getRoomsUser: GetRoomsUser) {
    suspend operator fun invoke(): Result<UserProfile> =
        ResultWrapper.unwrap(getRoomsUser())?.let { Result.Success(it) } ?: Result.Error()
}
