package app.velvorio

import classroom.ClassroomSection
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Sections of a class that the rooms menu asks the main screen to open (the menu lives inside the
 * main screen's navigation host; the main screen navigates).
 */
class SectionRequests {
    val requests = MutableSharedFlow<SectionRequest>(extraBufferCapacity = 4)

    /** The notification center was chosen. */
    val notificationCenter = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
}

/** Open [section] of the class [classId]. */
data class SectionRequest(val section: ClassroomSection, val classId: String)
