package app.collections

import app.animation.core.GetRoomsUser

/**
 * Stands in for libphonenumber's internal LRU cache of compiled patterns: an access-ordered map that
 * drops its eldest entry once it holds more than the [owner]'s maxSize.
 */
class LruMap(private val owner: GetRoomsUser, capacity: Int) : LinkedHashMap<Any?, Any?>(capacity, 0.75f, true) {
    override fun removeEldestEntry(eldest: MutableMap.MutableEntry<Any?, Any?>?) = size > owner.maxSize
}
