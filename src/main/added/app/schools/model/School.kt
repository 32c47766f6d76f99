package app.schools.model

import app.school.Section

/**
 * A school or organization the user follows, with its menu [sections]. [isFlagged] marks the
 * user's favourite schools; it is kept on the device and survives a refresh from the server.
 */
data class School(
    val id: Long,
    val name: String,
    val isFlagged: Boolean = false,
    val details: Details = Details(),
    val sortOrder: Int = 0,
    val imageUrl: String = "",
    val info: Info = Info(),
    val sections: List<Section> = emptyList(),
    val features: Features = Features(),
    val settings: Settings = Settings(),
    val isOrganization: Boolean = false,
    val organizationId: Long? = null,
    val siteId: String = "",
    val platformId: String = "",
) {

    /** Texts and state the school describes itself with. */
    data class Details(
        val isActive: Boolean = true,
        val isPrimary: Boolean = false,
        val title: String = "",
        val description: String = "",
    )

    /** The school's code, as users type it to find the school. */
    data class Info(val code: String = "")

    /** App features the school has turned on. */
    data class Features(
        val formsEnabled: Boolean = false,
        val homeEnabled: Boolean = false,
        val combinedFeedEnabled: Boolean = false,
        val notificationsDisabled: Boolean = false,
    )

    /** Notification settings; when [disabled], the app doesn't ask for push permission. */
    data class Settings(val disabled: Boolean = false)

    val isFavourite: Boolean
        get() = isFlagged

    val isFavorite: Boolean
        get() = isFlagged

    val selected: Boolean
        get() = isFlagged

    val isActive: Boolean
        get() = details.isActive

    val logoUrl: String
        get() = imageUrl

    /** The menu sections, grouped by kind. */
    val groups: List<Section>
        get() = sections
}
