package models

/** A notification group of a school ([schoolId]), or a school's header in a list of groups. */
data class GroupItem(val name: String, val id: Long, val schoolId: Long? = null)
