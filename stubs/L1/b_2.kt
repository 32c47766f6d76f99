package L1

/** Stands in for datastore's Preferences (datastore is not served): b(key) reads the value stored under a key. */
class b_2(private val values: Map<Any?, Any?>) {
    fun b(key: Any?): Any? = values[key]
}
