package remoteflags

import com.launchdarkly.sdk.android.LDClient
import flags.FeatureFlagService
import results.DataResult
import results.SuccessResult

/** The remote flags: the remote-flags client's values, else the school's stored flags. */
class RemoteFlagsDataSource(private val service: FeatureFlagService) {
    /** The remote-flags client, whose variations the flag references read. */
    val callback: LDClient get() = service.launchDarkly.client as LDClient

    fun getBoolean(key: String, default: Boolean): Boolean = callback.flags[key] ?: (service.isEnabled(key) || default)

    /** The remote-flags client's current flags (the stored copy is refreshed whatever [checksum] the caller holds). */
    suspend fun fetchFlags(checksum: Int): DataResult<Map<String, Any>> = SuccessResult(HashMap<String, Any>(callback.flags))
}
