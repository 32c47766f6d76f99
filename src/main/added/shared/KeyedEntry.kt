package shared

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** A Boolean flag under [key], read through [read] and written through [write]; [default] when it is not held. */
class KeyedEntry(
    val kind: Int,
    private val read: (String, Any) -> Any,
    private val key: String,
    private val default: Boolean,
    private val write: (String, Any) -> Any,
) : ReadWriteProperty<Any?, Boolean> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): Boolean = read(key, default) as Boolean

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Boolean) {
        write(key, value)
    }
}
