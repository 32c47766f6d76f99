package com.branelor.notification.center.ui.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** Who wrote a notification-center announcement or message. */
@Parcelize
data class AuthorUI(
    val id: String = "",
    val firstName: String = "",
    val lastName: String = "",
    val avatarUrl: String = "",
) : Parcelable {

    /** First and last name, e.g. "Ann Lee"; just one of them when the other is empty. */
    val fullName: String
        get() = listOf(firstName, lastName).filter { it.isNotBlank() }.joinToString(" ")
}
