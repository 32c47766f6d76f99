package schoolapp

import homefeed.HomeApi
import organization.SchoolsStore

/** The school app's content service and the school whose content it serves (the current one, else the first). */
class SchoolAppRepository(val api: () -> HomeApi, private val store: SchoolsStore) {
    fun currentSchoolId(): Long =
        store.currentSchoolId.value.takeIf { id -> store.schools.value.any { it.id == id } }
            ?: store.schools.value.firstOrNull()?.id ?: 0L
}
