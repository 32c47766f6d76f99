package schoollist

import app.schools.model.School
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import organization.SchoolsStore
import schooldomain.FavouriteSchools

/**
 * The schools of the user's organization (as the main screen loaded them), each flagged when the
 * user marked it as a favourite.
 */
class UseCase(private val store: SchoolsStore, private val favourites: FavouriteSchools) {
    fun execute(): Flow<List<School>> =
        combine(store.schools, favourites.favouriteIds) { list, favouriteIds ->
            list.map { school ->
                School(
                    id = school.id,
                    name = school.name,
                    isFlagged = school.id in favouriteIds,
                    organizationId = school.organizationId,
                    info = School.Info(school.code),
                )
            }
        }

    fun schools(): Flow<List<School>> = execute()

    /** The favourite schools, whose notification groups the user follows. */
    fun notificationGroups(): Flow<List<School>> = execute().map { list -> list.filter { it.isFlagged } }

    /** The same schools, each list as a successful result. */
    operator fun invoke(): Flow<result.Result<List<School>>> = execute().map { result.Result.Success(it) }
}

