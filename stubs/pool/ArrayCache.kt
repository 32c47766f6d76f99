// Stand-in for Glide's ArrayPool under the names the code calls: obtain an array of a size, recycle it.
package pool

interface ArrayCache {
    fun obtain(size: Int, type: Class<*>): Any
    fun recycle(array: Any)
}
