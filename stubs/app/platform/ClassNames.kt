package app.platform

import kotlin.reflect.KClass

/** Stands in for kotlin's internal class naming: a class's qualified name, none for local and anonymous classes. */
object ClassNames {
    fun qualifiedName(type: KClass<*>): String? = type.qualifiedName
}
