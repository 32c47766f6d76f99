package com.branelor.notification.center.ui.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** A guardian's ward that a notification-center entry is about; as text, the ward's name. */
@Parcelize
data class WardUI(
    val id: String = "",
    val firstName: String = "",
    val lastName: String = "",
    val avatarUrl: String = "",
    val schoolName: String = "",
) : Parcelable, CharSequence by "$firstName $lastName".trim() {

    /** The ward's user id. */
    val userId: String
        get() = id

    override fun toString(): String = "$firstName $lastName".trim()
}
