package collect

import com.google.common.collect.ImmutableList

/** Stands in for Guava's package-private ImmutableList.asImmutableList(array, length): the first [size] slots as a list. */
object ArrayBackedList {
    @Suppress("UNCHECKED_CAST")
    fun <T> fromArray(size: Int, contents: Array<Any?>): ImmutableList<T> = ImmutableList.copyOf(contents.take(size)) as ImmutableList<T>
}

/** Stands in for Guava's package-private ImmutableCollection.Builder.expandedCapacity: half again plus one, at least [minCapacity]. */
object Capacity {
    fun grow(oldCapacity: Int, minCapacity: Int): Int {
        var capacity = oldCapacity + (oldCapacity shr 1) + 1
        if (capacity < minCapacity) capacity = Integer.highestOneBit(minCapacity - 1) shl 1
        return if (capacity < 0) Int.MAX_VALUE else capacity
    }
}
