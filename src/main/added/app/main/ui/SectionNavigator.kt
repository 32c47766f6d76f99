package app.main.ui

import app.velvorio.SectionRequest
import classroom.ClassroomSection
import kotlinx.coroutines.flow.MutableSharedFlow
import school.SectionType

/**
 * Turns section requests into the main view model's navigation events. A [pendingSection] set
 * before sign-in is opened by the first request without a section of its own.
 */
class SectionNavigator(private val viewModel: MainViewModel) {

    var pendingSection: SectionType? = null

    /** Sections of a class to open as the rooms menu opens them (the main screen collects them). */
    val requests = MutableSharedFlow<SectionRequest>(extraBufferCapacity = 1)

    fun navigate(section: SectionType?) {
        // Signed in already, the sign-in asked for ahead of a remembered section (a push message's)
        // is passed: the section opens for the class remembered with it.
        val pending = pendingSection
        if (section == SectionType.LOGIN && pending != null && viewModel.isSessionReady()) {
            pendingSection = null
            requests.tryEmit(SectionRequest(ClassroomSection.valueOf(pending.name), viewModel.preferences.getString("last_selected_class", "")))
            return
        }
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
