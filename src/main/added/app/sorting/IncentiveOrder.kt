package app.sorting

import app.behavior.model.IncentiveItem

/** Kind 8 (the only one called): orders a student's behaviour history newest first (the higher id is the later entry). */
class IncentiveOrder(private val kind: Int) : Comparator<IncentiveItem> {
    override fun compare(a: IncentiveItem, b: IncentiveItem): Int =
        (b.id.toLongOrNull() ?: 0L).compareTo(a.id.toLongOrNull() ?: 0L)
}
