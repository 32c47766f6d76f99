package app.main.ui

import com.branelor.app.R
import school.SectionType

/** The navigation destination that shows each kind of section of the main screen. */
object SectionDestinations {
    fun destinationOf(type: SectionType): Int = when (type) {
        SectionType.LOGIN -> R.id.navigation_login
        SectionType.MESSAGES -> R.id.navigation_messages
        SectionType.CLASSWORK -> R.id.navigation_classwork_list
        SectionType.STREAMS -> R.id.navigation_streams
        else -> R.id.navigation_home
    }
}
