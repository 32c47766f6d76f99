package keys

import java.security.MessageDigest

/** Adds a cache option's value to the digest of an image-cache key. */
interface CacheKeyUpdater {
    fun update(keyBytes: ByteArray, value: Any, messageDigest: MessageDigest)
}
