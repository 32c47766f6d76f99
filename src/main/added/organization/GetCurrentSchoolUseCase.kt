package organization

/** The schools of the organization ([Schools.schools]) and the one currently chosen. */
class GetCurrentSchoolUseCase(private val store: SchoolsStore) {

    class Schools(val schools: List<School>, val current: School?) {
        /** The current school's name. */
        val name: String? get() = current?.name
    }

    fun w(): Schools = invoke()

    /** The current school as it changes (null while there is none). */
    fun observe(): kotlinx.coroutines.flow.Flow<School?> =
        kotlinx.coroutines.flow.combine(store.schools, store.currentSchoolId) { list, id -> list.firstOrNull { it.id == id } }

    operator fun invoke(): Schools {
        val list = store.schools.value
        return Schools(list, list.firstOrNull { it.id == store.currentSchoolId.value })
    }
}
