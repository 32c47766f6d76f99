package usecases

import app.diff.SectionsMenuRepository
import app.school.Section
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull

/** The section chosen in the sections menu, as it changes. */
class GetCurrentSectionUseCase(private val repository: SectionsMenuRepository) {
    operator fun invoke(): Flow<Section> = repository.current.filterNotNull()
}
