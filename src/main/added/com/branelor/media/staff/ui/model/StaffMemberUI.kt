package com.branelor.media.staff.ui.model

/** A member of a school's staff as the staff list shows it; rows are told apart by [id]. */
data class StaffMemberUI(val id: Long)
