package app.main.ui

import school.SectionType
import android.os.Bundle

/**
 * Describes one section the main screen can open: its id, display name, optional bundle, type and
 * category. destinationId is worked out from type on each read, not stored. Because equality
 * covers the Bundle, which compares by reference, sections with distinct non-null bundles are
 * never equal.
 */
data class MainSection(
    val id: String,
    val name: String,
    val appBundle: Bundle?,
    val type : SectionType,
    val sectionType : SectionCategory,
) {
    /** The navigation destination that shows this section. */
    val destinationId: Int
        get() = SectionDestinations.destinationOf(type)

    /** The app's own sections that the main screen opens by name. */
    companion object {
        // HOME and LOGIN are APP sections, the other four are ROOMS sections, and none of them
        // carries a bundle.
        val HOME = MainSection("home", "Home", null, SectionType.HOME, SectionCategory.APP)
        val LOGIN = MainSection("login", "Sign in", null, SectionType.LOGIN, SectionCategory.APP)
        val MESSAGES = MainSection("messages", "Messages", null, SectionType.MESSAGES, SectionCategory.ROOMS)
        val CLASSWORK = MainSection("classwork", "Classwork", null, SectionType.CLASSWORK, SectionCategory.ROOMS)
        val STREAMS = MainSection("streams", "Streams", null, SectionType.STREAMS, SectionCategory.ROOMS)
        val MATERIALS = MainSection("materials", "Materials", null, SectionType.MATERIALS, SectionCategory.ROOMS)
    }
}
