package app.hash

import java.security.MessageDigest

// Digest of a UTF-8 text: TextHash.of(text).digest("MD5").hex()
class TextHash private constructor(private val text: String) {
    private var bytes = ByteArray(0)

    fun digest(algorithm: String): TextHash = apply {
        bytes = MessageDigest.getInstance(algorithm).digest(text.toByteArray(Charsets.UTF_8))
    }

    fun hex(): String = bytes.joinToString("") { "%02x".format(it.toInt() and 0xff) }

    companion object {
        fun of(text: String) = TextHash(text)
    }
}
