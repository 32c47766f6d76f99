package stream

import model.ClassSettings

/**
 * A class (room) the user can select. The default instance, with an empty [id], stands for
 * "no class selected".
 */
data class StreamEvent(
    val name: String = "",
    val subject: String = "",
    val id: String = "",
    val unreadCount: Int = 0,
    val color: String = "",
    val teachers: List<String> = emptyList(),
    val settingsProps: ClassSettings = ClassSettings(),
    val section: String = "",
    val schoolYear: String = "",
    val roomId: String = "",
    val domain: String = "",
    val buildingId: String = "",
) {
    /** The class id as the class lists and paging read it. */
    val classId: String get() = id

    /** The class id as the chat's thread lookup reads it. */
    val streamId: String get() = id

    /** The class id as text; empty while no class is selected. */
    @JvmField
    val text: String = id
}
