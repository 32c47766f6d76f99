package app.media.pages

import app.school.School

/**
 * One event per school from the flow; only the name reaches state.
 */
data class CurrentSchoolChanged(
    val school: School
) : MediaPagesEvent
