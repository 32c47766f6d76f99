package app.main.ui

import school.SectionType
import android.os.Bundle

/**
 * One section entry. appBundle may be null, so readers must handle a missing bundle.
 */
data class MainSection(
    val id: String,
    val name: String,
    val appBundle: Bundle?,
    val type : SectionType,
    val sectionType : SectionCategory,
)
