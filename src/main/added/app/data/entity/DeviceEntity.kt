package app.data.entity

/**
 * This installation's notification device as the server recorded it: the one row (id 1) of the
 * device table.
 */
data class DeviceEntity(
    val id: Int = 1,
    val deviceId: String,
    val token: String,
    val platform: Int,
    val pushProvider: String,
)
