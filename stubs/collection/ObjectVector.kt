// Stand-in for Compose runtime's MutableVector (its backing array and constructor are internal).
package collection

class ObjectVector(@JvmField val content: Array<*>) {
    @JvmField var size = 0

    fun isEmpty() = size == 0

    @Suppress("UNCHECKED_CAST")
    fun clear() {
        (content as Array<Any?>).fill(null, 0, size)
        size = 0
    }
}
