package com.branelor.submit.assignment

import android.os.Parcelable
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

/** The teacher who set an assignment. */
@Parcelize
data class TeacherUI(
    val id: String = "",
    val firstName: String = "",
    val lastName: String = "",
    val email: String = "",
    val avatarUrl: String = "",
) : Parcelable {

    /** First and last name, skipping an empty one; "" when both are empty. */
    @IgnoredOnParcel
    val fullName: String
        get() = listOf(firstName, lastName).filter { it.isNotEmpty() }.joinToString(" ")
}
