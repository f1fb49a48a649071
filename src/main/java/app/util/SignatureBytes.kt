/*
 * Certificates held as byte arrays with content-based equality, so two instances with equal bytes
 * match in sets, maps and lists.
 */
package app.util

/** A package signing certificate, compared by its bytes. */
open class ChunkState(val bytes: ByteArray) {
    override fun equals(other: Any?) = other is ChunkState && bytes.contentEquals(other.bytes)
    override fun hashCode() = bytes.contentHashCode()
}

class SignatureBytes(bytes: ByteArray) : ChunkState(bytes)

/** The certificates AppHelper.isTrustedPackage accepts; the release one first. */
object KnownSignatures {
    val signatures: Array<ChunkState> = arrayOf()
}
