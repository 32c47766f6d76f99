package flagproperties

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** A flag read from [read] and written through [write] under [key]; [default] when it is not held. */
class ReadWriteFlagDelegate<T>(
    val kind: Int,
    private val read: (String, T) -> T,
    private val key: String,
    private val default: T,
    private val write: (String, Any) -> Unit,
) : ReadWriteProperty<Any?, T> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): T = read(key, default)

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        write(key, value as Any)
    }
}
