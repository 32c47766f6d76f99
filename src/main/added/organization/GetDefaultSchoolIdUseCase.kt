package organization

import kotlinx.coroutines.flow.Flow

/** The school to show: the chosen one if it is still listed, else the first of the user's schools. */
class GetDefaultSchoolIdUseCase(private val store: SchoolsStore) {
    operator fun invoke(): Flow<Long> = store.defaultSchoolId()
}
