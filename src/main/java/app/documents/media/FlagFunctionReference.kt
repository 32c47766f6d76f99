/*
 * Wraps one of several flag getters or setters as a two-argument Kotlin function, chosen by kind.
 * The owner class, method name and JVM signature passed to FunctionReferenceImpl are picked by the
 * same kind value. invoke then casts its arguments and does the matching read or write on the
 * receiver.
 */
package app.documents.media

import kotlin.jvm.internal.FunctionReferenceImpl

import localflags.LocalFlagsDataSource
import remoteflags.RemoteFlagsDataSource

class FlagFunctionReference(
    val kind: Int,
    receiver: Any?
) : FunctionReferenceImpl(
    2,
    receiver,
    when (kind) {
        /**
         * Only kind 4 reports the remote source as owner. Every other kind, including 0, reports
         * the local source.
         */
        4 -> RemoteFlagsDataSource::class.java
        else -> LocalFlagsDataSource::class.java
    },
    when (kind) {
        1 -> "setFlag"
        2 -> "getInt"
        3 -> "setFlag"
        4 -> "getBoolean"
        else -> "getBoolean"
    },
    when (kind) {
        1 -> "setFlag(Ljava/lang/String;Ljava/lang/Object;)V"
        2 -> "getInt(Ljava/lang/String;I)I"
        3 -> "setFlag(Ljava/lang/String;Ljava/lang/Object;)V"
        4 -> "getBoolean(Ljava/lang/String;Z)Z"
        else -> "getBoolean(Ljava/lang/String;Z)Z"
    },
    0
), (Any?, Any?) -> Any? {

    // p1 is always cast to the flag name. p2 is either the default to return or the value to
    // store, and a wrong type throws ClassCastException.
    override operator fun invoke(p1: Any?, p2: Any?): Any? {
        return when (kind) {
            0 -> {
                val flagName = p1 as String
                // When the name is missing from flags, the default is returned: with no "x"
                // stored, invoke("x", true) gives true.
                val defaultValue = p2 as Boolean
                (receiver as LocalFlagsDataSource).flags[flagName] as Boolean? ?: defaultValue
            }
            1 -> {
                val flagName = p1 as String
                // The !! throws on a null value, so a null is never written into flags.
                val value = p2!!
                (receiver as LocalFlagsDataSource).flags[flagName] = value
                // Returning Unit lets a setter satisfy the Any? result type.
                Unit
            }
            2 -> {
                val flagName = p1 as String
                // Any Number is accepted and narrowed, so a default of 3L becomes 3.
                val defaultValue = (p2 as Number).toInt()
                (receiver as LocalFlagsDataSource).flags[flagName] as Int? ?: defaultValue
            }
            3 -> {
                val flagName = p1 as String
                val value = p2!!
                (receiver as LocalFlagsDataSource).flags[flagName] = value
                Unit
            }
            // Kind 4 reads the flag through the remote source's callback instead of a map.
            4 -> {
                val flagName = p1 as String
                val defaultValue = p2 as Boolean
                (receiver as RemoteFlagsDataSource).callback.boolVariation(flagName, defaultValue)
            }
            else -> {
                val flagName = p1 as String
                val defaultValue = p2 as Boolean
                (receiver as RemoteFlagsDataSource).callback.boolVariation(flagName, defaultValue)
            }
        }
    }
}
