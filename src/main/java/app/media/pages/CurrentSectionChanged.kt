/*
 * Event carrying the current section; handling it stores the section name and loads its pages.
 */
package app.media.pages

import app.school.Section

data class CurrentSectionChanged(
    val section: Section
) : MediaPagesEvent
