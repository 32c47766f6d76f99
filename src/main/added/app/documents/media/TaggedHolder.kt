package app.documents.media

import flagsources.FlagSources
import kotlin.properties.ReadOnlyProperty
import localflags.LocalFlagsDataSource

/**
 * Stands in for the first-commit kind-merged TaggedHolder (app/documents/media/TaggedHolder.kt, out of
 * the build): only the flag lookup RoomsFeatureFlags calls. Drop it when that class comes in.
 */
class TaggedHolder private constructor() {
    companion object {
        /** A flag read by [key] from the local store of [source] at each access; off when not held. */
        @JvmStatic
        fun buildKeyLookup(source: FlagSources, key: String): ReadOnlyProperty<Any?, Boolean> =
            ReadOnlyProperty { _, _ -> (source.store as LocalFlagsDataSource).getBoolean(key, false) }
    }
}
