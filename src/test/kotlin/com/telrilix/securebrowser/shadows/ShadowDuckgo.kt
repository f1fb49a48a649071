// Loads the JVM stand-in of the native library "lrclib" where Duckgo loads it: Robolectric instruments
// its package (robolectric.properties), which makes its System.loadLibrary a no-op and sends Duckgo's
// external functions here, to LrclibJvm in stubs/.
package com.telrilix.securebrowser.shadows

import com.telrilix.securebrowser.lrclib.Duckgo
import com.telrilix.securebrowser.lrclib.LrclibJvm
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * Each method here must keep the name and parameter types of the Duckgo external function it
 * replaces, because Robolectric pairs them that way; a mismatch leaves that call unshadowed.
 */
@Implements(value = Duckgo::class, isInAndroidSdk = false)
class ShadowDuckgo {
    /**
     * The arguments are forwarded unchanged, so any output that differs from a device comes from
     * LrclibJvm alone.
     */
    @Implementation fun stringFromEncode(input: String): String = LrclibJvm.stringFromEncode(input)

    @Implementation fun stringFromGetKey(input: String): String = LrclibJvm.stringFromGetKey(input)

    @Implementation fun stringFromMd5(timestamp: Long, inputString: String): String = LrclibJvm.stringFromMd5(timestamp, inputString)
}
