package organization

import kotlinx.coroutines.flow.Flow
import school.SectionType

/** The section the main screen shows, as it changes; null until one is chosen. */
class GetCurrentSectionUseCase(private val store: SchoolsStore) {
    operator fun invoke(): Flow<SectionType?> = store.currentSection
}
