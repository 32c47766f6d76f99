// Stand-ins for Compose UI internals the code names in its own package: a platform host and the composition local of the platform.
package app.lambda

import androidx.compose.runtime.staticCompositionLocalOf

interface PlatformHost

object CompositionLocals {
    val platformLocal = staticCompositionLocalOf<Any?> { null }
}
