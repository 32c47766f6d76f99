package navargs

import android.os.Bundle

/** What the generated navigation argument classes do before they read a bundle. */
object NavArgsUtils {
    /**
     * Lets [bundle] unparcel the argument classes of [argsClass], then tells whether it holds [key].
     * [name] is the parameter name reported when [bundle] is null.
     */
    @JvmStatic
    fun hasArgument(bundle: Bundle?, name: String, argsClass: Class<*>, key: String): Boolean {
        requireNotNull(bundle) { "Parameter specified as non-null is null: $name" }
        bundle.classLoader = argsClass.classLoader
        return bundle.containsKey(key)
    }

    @JvmStatic
    fun containsArgument(bundle: Bundle?, name: String, argsClass: Class<*>, key: String): Boolean =
        hasArgument(bundle, name, argsClass, key)
}
