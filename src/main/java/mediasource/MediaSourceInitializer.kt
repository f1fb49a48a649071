/*
 * Contract for feeding one option's bytes and value into a MessageDigest.
 */
package mediasource

import java.security.MessageDigest

// Adds an option's value to a cache key digest.
interface MediaSourceInitializer {
    fun updateDigest(bytes: ByteArray, value: Any, digest: MessageDigest)
}
