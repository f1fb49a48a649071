/*
 * Computes a 64-bit FNV-1a hash over a byte prefix. Also provides a file filter whose whole-name
 * match passes cpu0 or cpu12 but not cpufreq.
 */
package util

import java.io.FileFilter

object HashUtils {
    /** 64-bit FNV-1a hash of the first [length] bytes. */
    @JvmStatic
    fun hash(length: Int, bytes: ByteArray): Long {
        var hash = -0x340d631b7bdddcdbL
        for (i in 0 until length) {
            // Masking with 0xff treats bytes as unsigned, so -1 mixes in as 255. The multiply
            // wraps on overflow, as FNV expects. A length of 0 returns the starting value
            // unchanged.
            hash = (hash xor (bytes[i].toLong() and 0xff)) * 0x100000001b3L
        }
        return hash
    }

    /** The per-core entries cpu0, cpu1, ... of /sys/devices/system/cpu. */
    @JvmField
    val cpuFilter = FileFilter { Regex("cpu[0-9]+").matches(it.name) }
}
