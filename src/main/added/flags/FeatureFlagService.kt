package flags

import com.launchdarkly.sdk.android.LDClient
import preferences.SharedPreferencesManager

/** The remote-flags client the app holds; [client] is the LaunchDarkly client. */
class LaunchDarklyHolder(val client: Any)

/**
 * Feature flags from the remote-flags client, identified with the signed-in user after sign-in; a
 * flag the client does not know falls back to the school's stored flags.
 */
class FeatureFlagService(
    preferences: SharedPreferencesManager,
    val launchDarkly: LaunchDarklyHolder,
) : FlagManager(preferences) {
    fun boolFlag(name: String): Boolean {
        val client = launchDarkly.client as LDClient
        return client.flags[name] ?: isEnabled(name)
    }
}
