// Stand-in for the device's DRM (android.media.MediaDrm): Robolectric's Android has no DRM plugin, so
// its MediaDrm answers null; this one is a Widevine module with a fixed per-device "deviceUniqueId",
// which the deploy screen hashes into the device key it reports (app/browser/ui/SplashInitLambda.kt).
package com.telrilix.securebrowser.shadows

import android.media.MediaDrm
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.util.UUID

@Implements(MediaDrm::class)
class ShadowWidevineDrm {
    /**
     * The empty body accepts any scheme UUID without a check.
     */
    @Implementation fun __constructor__(uuid: UUID) {}

    /**
     * Only "deviceUniqueId" gives bytes and any other name gives null; the bytes are the same on
     * every run, so the device key derived from them is the same in every test.
     */
    @Implementation fun getPropertyByteArray(propertyName: String): ByteArray? =
        if (propertyName == "deviceUniqueId") "stand-in-widevine-device".toByteArray() else null

    /**
     * release and close do nothing, so they can be called in any order and more than once.
     */
    @Implementation fun release() {}

    @Implementation fun close() {}
}
