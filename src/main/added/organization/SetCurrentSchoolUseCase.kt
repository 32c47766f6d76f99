package organization

/** Makes a school the current one (stored, so the choice survives a restart). */
class SetCurrentSchoolUseCase(private val store: SchoolsStore) {
    suspend operator fun invoke(schoolId: Long) {
        store.setCurrentSchool(schoolId)
    }
}
