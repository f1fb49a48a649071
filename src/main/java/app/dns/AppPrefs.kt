/*
 * Every read and write goes through AppGlobals.helper; store and Config both return this same
 * object.
 */
package app.dns

import app.global.AppGlobals
import kotlin.reflect.KClass

// The app's one key-value store: line, config, user and device keys (mLastLogic, mLineList, mTxtLocal,
// mTxtRemote, mToken, ...), over the MMKV helper. A typed default also names the class to read back.
object AppPrefs {
    val store: AppPrefs get() = this
    val Config: AppPrefs get() = this

    /**
     * clz defaults to the default value's runtime class. The unchecked cast fails where the result
     * is used if the stored value has another type.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : Any> get(key: String, default: T, clz: KClass<*>? = default::class): T =
        AppGlobals.helper.get(key, default, clz ?: default::class) as T

    fun put(value: Any?, key: String) = AppGlobals.helper.put(value, key)

    /**
     * Passes 0L, so the helper reads the value back as a Long.
     */
    val userCreatedAt: Long get() = get("mUserCreatedAt", 0L)
}
