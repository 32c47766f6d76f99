/*
 * Wraps a zero-argument provider and reshapes its result by the kind code chosen at construction.
 * Some kinds pass the result through unchanged, one checks a file's extension, one runs the
 * provider only for its effect, one turns an unverified-peer error into an empty list, and the
 * rest cast the result to ViewModelStoreOwner.
 */
package app.diff

import androidx.lifecycle.ViewModelStoreOwner
import java.io.File
import javax.net.ssl.SSLPeerUnverifiedException
import kotlin.jvm.internal.Lambda

class DataStoreFileProvider(private val kind: Int, private val provider: () -> Any?) : Lambda<Any?>(0), () -> Any? {
  override fun invoke(): Any? {
    when (kind) {
      2, 3, 7 -> {
        return provider.invoke()
      }
      9 -> {
        val file = provider.invoke() as File
        // The extension is the text after the last dot, so "settings.preferences_pb" passes, while
        // "settings.pb" throws IllegalStateException with this message.
        check(file.extension == "preferences_pb") {
          "File extension for file: $file does not match required extension for Preferences" +
            " file: preferences_pb"
        }
        return file
      }
      10 -> {
        // The provider's result is discarded; callers only learn that the call finished.
        provider.invoke()
        return true
      }
      15 -> {
        // An unverified peer yields no entries instead of an error.
        try {
          return provider.invoke() as List<*>
        } catch (e: SSLPeerUnverifiedException) {
          return emptyList<Any?>()
        }
      }
      else -> {
        // Any kind not listed above lands here, and a result of another type throws
        // ClassCastException.
        return provider.invoke() as ViewModelStoreOwner
      }
    }
  }
}
