package webkit

import org.chromium.support_lib_boundary.StaticsBoundaryInterface
import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface

/** Stands in for androidx.webkit's internal WebViewProviderFactory: the members the adapter over the boundary factory gives. */
interface ProviderFactory {
    fun getSupportedFeatures2(): Array<String>
    fun getStatics(): StaticsBoundaryInterface
    fun getWebkitToCompatConverter(): WebkitToCompatConverterBoundaryInterface
}
