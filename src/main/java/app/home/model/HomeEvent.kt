/*
 * Event record whose start and end times are nullable, so readers must handle missing times.
 */
package app.home.model

import java.time.ZonedDateTime

data class HomeEvent(
    val id: Long,
    val title: String,
    val venue: String,
    val allDay: Boolean,
    val startDateTime: ZonedDateTime?,
    val endDateTime: ZonedDateTime?,
    val customSectionId: Long,
)
