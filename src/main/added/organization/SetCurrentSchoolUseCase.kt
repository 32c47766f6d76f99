package organization

/** Makes a school the current one (stored, so the choice survives a restart). */
class SetCurrentSchoolUseCase(private val store: SchoolsStore) {
    suspend operator fun invoke(schoolId: Long) {
        execute(schoolId)
    }

    /** The same, under the name the schools menu calls. */
    fun execute(schoolId: Long) {
        store.setCurrentSchool(schoolId)
    }
}
