package schooldomain

import app.schools.model.School
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import organization.SchoolsStore
import schoollist.UseCase

/** The current school of the main screen as it changes; null while it is not among the listed schools. */
class GetCurrentSchoolUseCase(private val store: SchoolsStore, private val schools: UseCase) {
    fun execute(): Flow<School?> =
        combine(schools.execute(), store.currentSchoolId) { list, id -> list.firstOrNull { it.id == id } }
}
