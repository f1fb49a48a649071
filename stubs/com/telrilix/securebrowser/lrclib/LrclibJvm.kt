// Stand-in for the native library "lrclib" behind Duckgo's external functions, on the JVM (bound to
// them by the Robolectric shadow in src/test): the data encoding is NativeHenUtil's (Base64 of the
// XOR bytes), the key is MD5(KEY_SALT + api) and the sign MD5(timestamp + key), as lowercase hex.
package com.telrilix.securebrowser.lrclib

import com.lornelix.common.NativeHenUtil
import java.util.Base64

object LrclibJvm {
    private const val KEY_SALT = "lrclib-stand-in|"

    private fun hex(bytes: ByteArray) = bytes.joinToString("") { "%02x".format(it) }

    fun stringFromEncode(input: String): String =
        String(NativeHenUtil.decode(Base64.getDecoder().decode(input.trim()))!!, Charsets.UTF_8)

    fun stringFromGetKey(input: String): String = hex(NativeHenUtil.md5((KEY_SALT + input).toByteArray())!!)

    fun stringFromMd5(timestamp: Long, inputString: String): String =
        hex(NativeHenUtil.md5("$timestamp$inputString".toByteArray())!!)
}
