package app.auth

import app.animation.core.GetRoomsUser
import auth.GetCurrentLocaleUseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import results.ResultWrapper

/** The signed-in user as it changes, named by the rooms profile; null while signed out. */
class GetAuthUser(private val session: GetCurrentLocaleUseCase, private val getRoomsUser: GetRoomsUser) {
    operator fun invoke(): Flow<SignedInUser?> = session.observe().map { user ->
        user?.let { SignedInUser(it.userId, ResultWrapper.unwrap(getRoomsUser())?.name.orEmpty()) }
    }
}

/** The signed-in user's id and full name. */
data class SignedInUser(val id: String, val fullName: String)
