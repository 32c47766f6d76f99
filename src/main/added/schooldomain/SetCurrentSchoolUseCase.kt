package schooldomain

import organization.SchoolsStore

/** Makes the school the current one of the main screen (stored, so it survives a restart). */
class SetCurrentSchoolUseCase(private val store: SchoolsStore) {
    fun execute(schoolId: Long) {
        store.setCurrentSchool(schoolId)
    }
}
