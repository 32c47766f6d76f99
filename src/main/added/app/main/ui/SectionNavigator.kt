package app.main.ui

import school.SectionType

/**
 * Turns section requests into the main view model's navigation events. A [pendingSection] set
 * before sign-in is opened by the first request without a section of its own.
 */
class SectionNavigator(private val viewModel: MainViewModel) {

    var pendingSection: SectionType? = null

    fun navigate(section: SectionType?) {
        val target = section ?: pendingSection.also { pendingSection = null }
        val mainSection = when (target) {
            SectionType.LOGIN -> MainSection.LOGIN
            SectionType.MESSAGES -> MainSection.MESSAGES
            SectionType.CLASSWORK -> MainSection.CLASSWORK
            SectionType.STREAMS -> MainSection.STREAMS
            else -> MainSection.HOME
        }
        val area = if (mainSection.sectionType == SectionCategory.ROOMS) FeatureArea.ROOMS else FeatureArea.MEDIA
        viewModel.navigationEvent.value = NavigationEvent(mainSection, area)
    }
}

/** The rooms feature flag: [feature] tells whether it is on. */
class RoomsFeatureState(val feature: RoomsFeature)

class RoomsFeature(private val enabled: Boolean) {
    fun isEnabled(): Boolean = enabled
}
