package enums

import kotlin.reflect.KClass

/** The constant of [type] named [name], or [default] for a missing or unknown name. */
fun <E : Enum<E>> convertToEnum(type: KClass<E>, name: String?, default: E): E =
    type.java.enumConstants.firstOrNull { it.name == name } ?: default
