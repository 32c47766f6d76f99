package notifications

import selection.SelectableItem

/**
 * Combines two flows' latest values. Kind 3: the public classes and the unread counts by class id
 * give the total unread count of the public classes. Other kinds count the items of the first value.
 * [arity] and [completion] are the form the combiner was built in; they do not change the result.
 */
class BadgesCombiner(
    private val kind: Int,
    @Suppress("unused") private val arity: Int,
    @Suppress("unused") private val completion: Any?,
) : suspend (Any?, Any?) -> Int {
    override suspend fun invoke(first: Any?, second: Any?): Int = when (kind) {
        3 -> {
            val classes = (first as? List<*>).orEmpty().filterIsInstance<SelectableItem>()
            val counts = (second as? Map<*, *>).orEmpty()
            classes.sumOf { (counts[it.id.toString()] as? Int) ?: 0 }
        }
        else -> (first as? Collection<*>)?.size ?: 0
    }
}
