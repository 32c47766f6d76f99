/*
 * Event carrying the current school; handling it stores the school's name in state.
 */
package app.media.pages

import app.schools.model.School

data class CurrentSchoolChanged(
    val school: School
) : MediaPagesEvent
