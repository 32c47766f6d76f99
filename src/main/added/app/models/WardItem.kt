package app.models

/** A ward (student) in the ward picker: avatar, name, initials for the placeholder, selection. */
data class WardItem(
    val id: String,
    val name: String,
    val nameInitials: String,
    val imageUrl: String? = null,
    var isSelected: Boolean = false,
)
