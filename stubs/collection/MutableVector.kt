// Stand-in for Compose runtime's MutableVector (its backing array and constructor are internal).
package collection

/**
 * Only add, removeAt and emptiness checks here; Compose's MutableVector offers far more.
 */
class MutableVector<T>(@JvmField var content: Array<T?>) {
    var size = 0
        private set

    fun add(element: T) {
        if (size == content.size) content = content.copyOf(size * 2 + 1)
        content[size++] = element
    }

    @Suppress("UNCHECKED_CAST")
    fun removeAt(index: Int): T {
        val element = content[index]
        System.arraycopy(content, index + 1, content, index, size - index - 1)
        content[--size] = null
        return element as T
    }

    fun isEmpty() = size == 0
    fun isNotEmpty() = size != 0
}
