package cache

import app.schools.model.School
import kotlinx.coroutines.flow.MutableStateFlow

/** The schools last read or refreshed, kept in memory; null until a list was stored. */
class SchoolsCache {
    val schools = MutableStateFlow<List<School>?>(null)
}
