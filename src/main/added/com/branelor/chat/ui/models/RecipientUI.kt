package com.branelor.chat.ui.models

import android.os.Parcelable
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

/**
 * Someone a message can be sent to, or who sent one. [role] is the string resource of the
 * person's role; [wards] holds the names of a guardian's wards, separated by commas.
 */
@Parcelize
data class RecipientUI(
    val userId: String = "",
    val firstName: String = "",
    val lastName: String = "",
    val avatarUrl: String = "",
    val email: String = "",
    val role: Int = 0,
    val wards: String = "",
) : Parcelable {

    /** The recipient as a user (its role orders recipients of one name). */
    val user: RecipientUI get() = this

    /** Whether the recipient is picked in the recipient list; not part of equality. */
    @IgnoredOnParcel
    var selected: Boolean = false

    @set:JvmName("setIsSelected")
    var isSelected: Boolean
        get() = selected
        set(value) {
            selected = value
        }

    /** The colour behind the initials while the avatar has no picture. */
    val placeHolderBackgroundColor: Int get() = com.branelor.core.ui.R.color.avatar_placeholder_background

    /** The colour of the initials while the avatar has no picture. */
    val placeHolderFontColor: Int get() = com.branelor.core.ui.R.color.avatar_placeholder_text

    /** First and last name, e.g. "Ann Lee"; just one of them when the other is empty. */
    val fullName: String
        get() = listOf(firstName, lastName).filter { it.isNotBlank() }.joinToString(" ")
}
