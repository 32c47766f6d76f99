package L4

import okhttp3.ConnectionSpec
import okhttp3.OkHttpClient

/** The connections the shared client may make: modern TLS, and plain HTTP for local servers. */
object TlsSupport {
    @JvmStatic
    fun apply(builder: OkHttpClient.Builder) {
        builder.connectionSpecs(listOf(ConnectionSpec.MODERN_TLS, ConnectionSpec.CLEARTEXT))
    }
}
