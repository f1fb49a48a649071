/*
 * Reads the stored account id and auth token; each is an empty string when nothing is stored.
 */
package core

import app.dns.AppPrefs

/** The account that the server assigned to this install (stored with the user as mUserId/mToken). */
object AppConfig {
    val accountId: String
        get() = AppPrefs.store.get("mUserId", "", null)

    fun getAuthToken(): String = AppPrefs.store.get("mToken", "", null)
}
