package app.wardmodels

/** A guardian's ward (student) in the ward list; [isSelected] marks the ward on show. */
data class Ward(
    val id: String,
    var isSelected: Boolean = false,
)
