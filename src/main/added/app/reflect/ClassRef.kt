package app.reflect

/** A class as a view model provider takes it. */
typealias ClassRef = kotlin.reflect.KClass<*>
