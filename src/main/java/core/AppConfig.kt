package core

import app.dns.SessionStore

/** The account that the server assigned to this install (stored with the user as mUserId/mToken). */
object AppConfig {
    val accountId: String
        get() = SessionStore.prefs().get("mUserId", "", null) as String

    fun getAuthToken(): String = SessionStore.prefs().get("mToken", "", null) as String
}
