package N3

/** Stands in for ViewPager2's fragment lifecycle enforcer (R8-merged name): b(dataSetChanged) updates the pages' fragments after the adapter's data changed. */
class e_2(private val update: (Boolean) -> Unit) {
    fun b(dataSetChanged: Boolean) = update(dataSetChanged)
}
