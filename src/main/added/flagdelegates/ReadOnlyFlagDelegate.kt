package flagdelegates

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/** A flag read from [read] under [key] at each access; [default] when the source does not hold it. */
class ReadOnlyFlagDelegate<T>(
    private val read: (String, T) -> T,
    private val key: String,
    private val default: T,
    val kind: Int,
) : ReadOnlyProperty<Any?, T> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): T = read(key, default)
}
