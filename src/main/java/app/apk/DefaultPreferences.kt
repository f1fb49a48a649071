/*
 * Forwards every KvStore call to PreferenceKeys.browserKey. store exposes that same object and
 * preferenceStore exposes PreferenceKeys.preferenceKey, and both are read again on each access.
 */
package app.apk

import app.kvstore.KvStore
import app.kvstore.MmkvStore

/**
 * The app's default key-value store ([PreferenceKeys.browserKey]); [preferenceStore] holds the
 * browser's own options.
 */
object DefaultPreferences : KvStore by PreferenceKeys.browserKey {
    val store: MmkvStore get() = PreferenceKeys.browserKey
    val preferenceStore: MmkvStore get() = PreferenceKeys.preferenceKey
}
