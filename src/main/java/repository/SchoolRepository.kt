/*
 * Keeps the schools table and the in-memory schools flow in step. refreshSchools reads the
 * existing rows and carries each stored flag over to the incoming school with the same id. It then
 * rewrites the table in one transaction and emits the merged list to cache.schools.
 * updateSchoolFlag writes one school's flag, then patches the cached list, if one is present,
 * without re-reading the table. Both methods write the database before emitting, so collectors see
 * values that are already stored.
 */
package repository

import android.os.CancellationSignal
import androidx.room.RoomSQLiteQuery
import cache.SchoolsCache
import kotlinx.collections.immutable.toImmutableList
import dao.FlagUpdateTask
import app.device.sync.SchoolSync
import database.runRead
import database.runWrite
import app.data.entity.SchoolEntity
import flow.ReadOnlyEventFlow
import kotlinx.coroutines.flow.first as firstValue
import jobs.InsertTask
import preferences.SharedPreferencesManager as KeyValueDataSource
import app.schools.model.School
import drawables.LazyHelper
import app.data.query.QueryCallable as QueryTask

class SchoolRepository(
    val organizationDao: SchoolSync,
    val roomDataMapper: AttachmentMapper,
    val cache: SchoolsCache,
    val keyValueDataSource: KeyValueDataSource
) {

    suspend fun refreshSchools(schoolList: List<School>) {

        // The query has no placeholders, so it is acquired with zero bound arguments.
        val query = RoomSQLiteQuery.acquire("select * from schools", 0)
        val cancellationSignal = CancellationSignal()
        // Existing rows are read before anything is written, so flags set earlier survive the
        // refresh.
        val oldSchool: List<SchoolEntity> = runRead(
            organizationDao.database,
            false,
            cancellationSignal,
            QueryTask(17, organizationDao, query)
        )

        // A stored row's flag wins over the incoming one: incoming id 5 unflagged plus stored id 5
        // flagged yields flagged. A school with no stored row keeps its own flag, and among
        // duplicate stored ids the first one wins.
        val updatedSchools = schoolList.map { school ->
            val oldSchoolEntity = oldSchool.find { it.id == school.id }
            val isFlagChecked = oldSchoolEntity?.isFlagged
            if (isFlagChecked == null) {
                school
            } else {
                school.copy(isFlagged = isFlagChecked)
            }
        }

        // Arguments are positional, so their order must follow the SchoolEntity constructor.
        val schools = updatedSchools.map { t ->
            SchoolEntity(
                t.id,
                t.name,
                "",
                "",
                t.isFlagged,
                t.details.isActive,
                t.details.isPrimary,
                t.sortOrder,
                t.details.title,
                t.details.description,
                t.imageUrl
            )
        }
        // Rows are inserted in a single transaction before the cache is updated.
        LazyHelper.runInTransaction(organizationDao.database, InsertTask(17, organizationDao, schools))
        cache.schools.emit(updatedSchools.toImmutableList())
    }

    suspend fun updateSchoolFlag(schoolId: Long, isFlagged: Boolean) {
        if (isFlagged) {
            runWrite(organizationDao.database, FlagUpdateTask(organizationDao, schoolId, 0))
        } else {
            runWrite(organizationDao.database, FlagUpdateTask(organizationDao, schoolId, 1))
        }

        // Emits only if the flow yields a list. A schoolId not in that list causes the same list
        // to be emitted again unchanged.
        ReadOnlyEventFlow(cache.schools).firstValue()?.let { schools ->
            cache.schools.emit(schools.map { t ->
                if (t.id == schoolId) {
                    t.copy(isFlagged = isFlagged)
                } else {
                    t
                }
            }.toImmutableList())
        }
    }
}
