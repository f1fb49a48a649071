/*
 * Saves each cookie under the response host and its name. On load it parses every row for the
 * request host, deletes rows that fail to parse or have expired, and returns only the cookies that
 * match the request URL.
 */
package app.cookie

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

/** OkHttp cookies kept per host in the `cookies` table of [CookieDbHelper]. */
class AppCookieJar(context: Context) : CookieJar {
    private val helper = CookieDbHelper(context, "cookies.db", null, 1)

    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        val db = helper.writableDatabase
        for (cookie in cookies) {
            val values = ContentValues()
            // Rows are keyed by the exact host, so a domain cookie saved while visiting one host
            // is not loaded for another host of that domain.
            values.put("url", url.host)
            values.put("name", cookie.name)
            values.put("cookie", cookie.toString())
            db.insertWithOnConflict("cookies", null, values, SQLiteDatabase.CONFLICT_REPLACE)
        }
    }

    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        // A writable handle is taken because the loop may delete rows while it reads.
        val db = helper.writableDatabase
        val result = ArrayList<Cookie>()
        db.query("cookies", arrayOf("name", "cookie"), "url = ?", arrayOf(url.host), null, null, null).use { c ->
            while (c.moveToNext()) {
                val cookie = Cookie.parse(url, c.getString(1))
                // Expired cookies are dropped from the store as they are met.
                if (cookie == null || cookie.expiresAt < System.currentTimeMillis()) {
                    db.delete("cookies", "url = ? AND name = ?", arrayOf(url.host, c.getString(0)))
                } else if (cookie.matches(url)) {
                    result.add(cookie)
                }
            }
        }
        return result
    }
}
