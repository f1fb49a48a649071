// Stand-in for the app's native library behind NativeHenUtil (com.lornelix.common), on the JVM:
// md5 is MD5; decode/m11 undo the stand-in protocol's encoding (XOR with the repeating bytes of KEY,
// its own inverse), which the stand-in server applies to line records and encrypted responses.
package com.lornelix.common

import java.security.MessageDigest

object NativeHenUtil {
    private val KEY = "hen-stand-in-key".toByteArray(Charsets.UTF_8)

    @JvmStatic fun md5(data: ByteArray?): ByteArray? = data?.let { MessageDigest.getInstance("MD5").digest(it) }

    @JvmStatic fun decode(data: ByteArray?): ByteArray = data?.let { ByteArray(it.size) { i -> (it[i].toInt() xor KEY[i % KEY.size].toInt()).toByte() } } ?: ByteArray(0)

    @JvmStatic fun m11(data: ByteArray?): ByteArray? = decode(data)
}
