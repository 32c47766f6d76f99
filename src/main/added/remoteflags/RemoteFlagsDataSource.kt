package remoteflags

import flags.FeatureFlagService

/** The remote flags: the remote-flags client's values, else the school's stored flags. */
class RemoteFlagsDataSource(private val service: FeatureFlagService) {
    fun getBoolean(key: String, default: Boolean): Boolean = service.boolFlag(key) || default
}
