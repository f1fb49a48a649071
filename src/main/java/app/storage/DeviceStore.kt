/*
 * Single access point for the device preferences and the device description, which is built lazily
 * on first read and then reused.
 */
package app.storage

import app.browser.ValueProvider
import app.dns.AppPrefs

// Device keys (mDeviceId, mDeviceCreatedAt, mUuid) in the app's store, and the device description
// sent with API calls.
object DeviceStore {
    fun prefs(): AppPrefs = AppPrefs

    @Suppress("UNCHECKED_CAST")
    val deviceInfo: Lazy<String> = lazy(ValueProvider(14)) as Lazy<String>

    // No advertising id on this build.
    val gaid: String = ""
}
