package app.data.entity

/**
 * A school as the local database stores it (one row of the schools table). [isFlagged] is the
 * user's own mark and is kept when the list is refreshed from the server.
 */
data class SchoolEntity(
    val id: Long,
    val name: String,
    val siteId: String,
    val platformId: String,
    val isFlagged: Boolean,
    val isActive: Boolean,
    val isPrimary: Boolean,
    val sortOrder: Int,
    val title: String,
    val description: String,
    val imageUrl: String,
)
