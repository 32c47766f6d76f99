package app.documents.media

import flagsources.FlagSources
import kotlin.properties.ReadOnlyProperty
import localflags.LocalFlagsDataSource

/**
 * Stands in for the first-commit kind-merged TaggedHolder (app/documents/media/TaggedHolder.kt, out of
 * the build): only the flag lookup RoomsFeatureFlags calls
 * and the supported languages' fetch that the settings read. Drop it when that class comes in.
 */
class TaggedHolder private constructor() {
    private var value: Any? = null

    /** Holds [value] for the member its callers use: the supported languages' use case for [fetchResult]. */
    constructor(@Suppress("UNUSED_PARAMETER") kind: Int, value: Any?) : this() {
        this.value = value
    }

    /** The supported languages as a result. */
    suspend fun fetchResult(): Any? = (value as supportedlocales.GetSupportedLocalesUseCase).invoke()

    companion object {
        /** A flag read by [key] from the local store of [source] at each access; off when not held. */
        @JvmStatic
        fun buildKeyLookup(source: FlagSources, key: String): ReadOnlyProperty<Any?, Boolean> =
            ReadOnlyProperty { _, _ -> (source.store as LocalFlagsDataSource).getBoolean(key, false) }
    }
}
