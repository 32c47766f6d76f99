package app.main.ui

import com.branelor.app.R
import school.SectionType

/** The navigation destination that shows each kind of section of the main screen. */
object SectionDestinations {
    fun destinationOf(type: SectionType): Int = when (type) {
        SectionType.LOGIN -> R.id.loginFragment
        SectionType.MESSAGES -> R.id.navigation_new_thread
        SectionType.CLASSWORK -> R.id.navigation_classwork_list
        SectionType.STREAMS -> R.id.streamsFragment
        SectionType.MATERIALS -> R.id.documentsFragment
        SectionType.ROOMS_FORMS -> R.id.roomsFormsFragment
        SectionType.BEHAVIOR -> R.id.behaviorFragment
        SectionType.CLASS_INFO -> R.id.classInfoFragment
        SectionType.FORMS_V2 -> R.id.formsV2ListFragment
        SectionType.FORMS -> R.id.formsFragment
        SectionType.ATHLETICS -> R.id.athleticsFragment
        SectionType.EVENTS -> R.id.eventsFragment
        SectionType.DINING -> R.id.diningFragment
        SectionType.NOTIFICATIONS -> R.id.notificationsFragment
        SectionType.NEWS -> R.id.newsFragment
        SectionType.LIVE_FEED -> R.id.liveFeedFragment
        SectionType.PAGES -> R.id.pagesFragment
        SectionType.COMBINED_FEED -> R.id.combinedFeedFragment
        else -> R.id.homeFragment
    }
}

/** The chosen class's forms (the rooms menu's Forms section). */
val ROOMS_FORMS_SECTION = MainSection("rooms_forms", "Forms", null, SectionType.ROOMS_FORMS, SectionCategory.ROOMS)

/** The chosen class's behaviour (the rooms menu's Behavior section). */
val ROOMS_BEHAVIOR_SECTION = MainSection("rooms_behavior", "Behavior", null, SectionType.BEHAVIOR, SectionCategory.ROOMS)

/** The chosen class's info (the rooms menu's Class info section). */
val ROOMS_CLASS_INFO_SECTION = MainSection("rooms_class_info", "Class info", null, SectionType.CLASS_INFO, SectionCategory.ROOMS)
