package session

import auth.AuthUser

/** The role the signed-in account currently acts in. */
data class CurrentProfile(val isParent: Boolean)

fun AuthUser.currentProfile(): CurrentProfile = CurrentProfile(isParent())
