package sdk.config

import java.net.Proxy
import network.ProxyAuth
import site.Site

/**
 * Core part of the SDK configuration.
 *
 * @param needsClearTextHttp whether this configuration allows plain Http requests.
 * @param enableDeveloperModeWhenDebuggable if true, developer features can be enabled
 * @param firstPartyHostsWithHeaderTypes hosts and the tracing header types sent to these hosts.
 * @param batchSize the preferred size for batching data in the uploads.
 * @param uploadFrequency the preferred frequency for uploading data.
 * @param proxy specify a Proxy (type and address) to be used for sending requests.
 * @param proxyAuth the authentication used with the proxy.
 * @param site Data upload site [Site]
 *
 */
@Suppress("UndocumentedPublicClass", "UndocumentedPublicProperty")
data class CoreConfig(
    val needsClearTextHttp: Boolean,
    val enableDeveloperModeWhenDebuggable: Boolean,
    val firstPartyHostsWithHeaderTypes: Map<String, Set<*>>,
    val batchSize: BatchSize,
    val uploadFrequency: UploadFrequency,
    val proxy: Proxy?,
    val proxyAuth: ProxyAuth,
    val site: Site
) {

    /**
     * Hand-written hash: booleans count as 1 or 0, a null proxy as 0, and each field is folded in
     * with a factor of 31 in declaration order. It covers every constructor property, as the
     * generated equals does, so a new property must be added here too or equal configs may hash
     * differently.
     */
    override fun hashCode(): Int {
        var result = if (needsClearTextHttp) 1 else 0
        result = result * 31 + (if (enableDeveloperModeWhenDebuggable) 1 else 0)
        result = result * 31 + firstPartyHostsWithHeaderTypes.hashCode()
        result = result * 31 + batchSize.hashCode()
        result = result * 31 + uploadFrequency.hashCode()
        result = result * 31 + (proxy?.hashCode() ?: 0)
        result = result * 31 + proxyAuth.hashCode()
        // The encryption slot is always null and contributes 0.
        result = result * 31 * 31 + site.hashCode()
        return result
    }

    /**
     * Replaces the generated text: it is labelled Core and lists an encryption field that is
     * always null.
     */
    override fun toString(): String {
        return "Core(needsClearTextHttp=" + needsClearTextHttp +
            ", enableDeveloperModeWhenDebuggable=" + enableDeveloperModeWhenDebuggable +
            ", firstPartyHostsWithHeaderTypes=" + firstPartyHostsWithHeaderTypes +
            ", batchSize=" + batchSize +
            ", uploadFrequency=" + uploadFrequency +
            ", proxy=" + proxy +
            ", proxyAuth=" + proxyAuth +
            ", encryption=null, site=" + site + ")"
    }
}
