package flagsources

import localflags.LocalFlagsDataSource

/** Where a flag is read from: [store] is the data source. */
class FlagSources private constructor(val store: Any) {
    companion object {
        /** The flags kept on this device. */
        @JvmStatic
        fun local(store: LocalFlagsDataSource): FlagSources = FlagSources(store)
    }
}
