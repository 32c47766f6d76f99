/*
 * Takes each school queued in the view model's schoolsToUpdate and compares it with the favourites
 * in the current schools list to decide whether it should be a favourite. It passes that choice to
 * setSchoolFavourite, then empties the queue.
 */
package app.schools.ui

import utils.ColorUtils
import utils.BooleanUtils
import app.schools.model.School

final class FavouriteUpdateCoroutine(
    private val viewModel: SchoolsViewModel,
) {
    suspend fun invokeSuspend() {
        val iterator = viewModel.schoolsToUpdate.iterator()
        while (iterator.hasNext()) {
            val school = iterator.next()

            val list = viewModel.schools.value
            val favourites = list?.filter(School::isFavourite) ?: emptyList()

            val favouritedSchool = favourites.find { it.id == school.id }

            val isDefaultSchool = favouritedSchool.takeIf {
                BooleanUtils.isTrue(favouritedSchool?.isFavourite)
            }
            val isMarkedAsFavorite = favourites.takeIf(
                ColorUtils::hasItems
            )?.let {
                school.isFavourite
            } ?: if (!school.isFavourite) true else null

            // Example: a queued school that is not among the list's favourites and has isFavourite
            // false gives !false, so true is sent.
            val makeFavourite =
                if (isDefaultSchool != null) {
                    (isMarkedAsFavorite ?: false)
                } else (!school.isFavourite)
            viewModel.setSchoolFavourite.execute(
                school.id,
                makeFavourite
            )
        }

        // This is skipped if an execute call throws.
        viewModel.schoolsToUpdate.clear()
    }
}
