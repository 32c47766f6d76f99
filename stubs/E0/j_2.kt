/* Stand-ins for Compose UI's modifier-local map ([j_2.H]) and its keys ([v_2]), internal to the library. */
@file:Suppress("ClassName")

package E0

class v_2<T>

class j_2(@JvmField val H: Map<v_2<*>, Any?>)
