package resources

/**
 * Parallel drawable arrays of the sign-in country list: the flag of each country. The app has one
 * flag picture ([id] itself), shown for every country.
 */
object IntArrayResources {
    private const val MAX_COUNTRIES = 300

    @JvmStatic
    fun intArray(id: Int): IntArray = IntArray(MAX_COUNTRIES) { id }
}
