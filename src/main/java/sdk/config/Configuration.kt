package sdk.config

import network.ProxyAuth
import site.Site

/**
 * General configuration for the Core SDK.
 *
 * @param coreConfig Core SDK configuration object - [CoreConfig].
 * @param clientToken the client token.
 * @param env the environment name to assign to your events.
 * @param variant the variant to assign to your events.
 * @param service the service name to associate to this application, if any.
 * @param crashReportsEnabled if true, crash reporting feature will be enabled.
 * @param additionalConfig a [Map] containing additional configuration values.
 */
@Suppress("UndocumentedPublicFunction", "UndocumentedPublicProperty")
data class Configuration(
    val coreConfig: CoreConfig,
    val clientToken: String,
    val env: String,
    val variant: String,
    val service: String?,
    val crashReportsEnabled: Boolean,
    val additionalConfig: Map<String, Any?>
) {

    /**
     * Shared baseline: clear-text Http and developer mode off, no first-party hosts, medium
     * batches, average upload frequency, no proxy or proxy auth, and site US1. Since CoreConfig is
     * a data class, variants can be made with copy() without touching this instance.
     */
    companion object {
        /** Default core configuration. */
        val DEFAULT: CoreConfig = CoreConfig(
            needsClearTextHttp = false,
            enableDeveloperModeWhenDebuggable = false,
            firstPartyHostsWithHeaderTypes = emptyMap(),
            batchSize = BatchSize.MEDIUM,
            uploadFrequency = UploadFrequency.AVERAGE,
            proxy = null,
            proxyAuth = ProxyAuth.NONE,
            site = Site.US1
        )
    }
}
