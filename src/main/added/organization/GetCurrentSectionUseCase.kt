package organization

import kotlinx.coroutines.flow.StateFlow
import school.SectionType

/** The section the main screen shows, as it changes; null until one is chosen. */
class GetCurrentSectionUseCase(private val store: SchoolsStore) {
    operator fun invoke(): StateFlow<SectionType?> = store.currentSection
}
