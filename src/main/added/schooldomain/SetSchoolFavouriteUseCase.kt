package schooldomain

/** Marks a school as a favourite of the user, or unmarks it. */
class SetSchoolFavouriteUseCase(private val favourites: FavouriteSchools) {
    fun execute(schoolId: Long, isFavourite: Boolean) {
        favourites.setFavourite(schoolId, isFavourite)
    }
}
