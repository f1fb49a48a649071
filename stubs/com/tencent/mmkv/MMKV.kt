// Stand-in for MMKV (com.tencent.mmkv), whose native code does not load on the JVM: a key-value store
// kept in memory and written to one file per id under the root folder given to initialize.
package com.tencent.mmkv

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import java.io.File
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

enum class MMKVLogLevel { LevelDebug, LevelInfo, LevelWarning, LevelError, LevelNone }

class MMKV private constructor(private val file: File) {
    private val values: HashMap<String, Any> = load()
    private var expireSeconds = 0

    companion object {
        private var rootDir: String? = null
        private val instances = HashMap<String, MMKV>()

        /**
         * logLevel is ignored here, whereas MMKV sets its log level from it.
         */
        @JvmStatic fun initialize(context: Context, rootDir: String, logLevel: MMKVLogLevel): String {
            File(rootDir).mkdirs()
            this.rootDir = rootDir
            return rootDir
        }

        @JvmStatic fun defaultMMKV(): MMKV = mmkvWithID("mmkv.default")

        @JvmStatic fun mmkvWithID(mmapID: String): MMKV = mmkvWithID(mmapID, rootDir)

        @JvmStatic @Synchronized fun mmkvWithID(mmapID: String, rootPath: String?): MMKV {
            val root = checkNotNull(rootDir) { "MMKV.initialize was not called" }
            val file = File(rootPath?.let { if (File(it).isAbsolute) File(it) else File(root, it) } ?: File(root), mmapID)
            return instances.getOrPut(file.absolutePath) { MMKV(file) }
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun load(): HashMap<String, Any> = try {
        ObjectInputStream(file.inputStream()).use { it.readObject() as HashMap<String, Any> }
    } catch (e: Exception) {
        HashMap()
    }

    /**
     * Every write serializes the whole map and rewrites the file here, whereas MMKV appends to a
     * memory-mapped file.
     */
    private fun save() {
        file.parentFile?.mkdirs()
        ObjectOutputStream(file.outputStream()).use { it.writeObject(values) }
    }

    /** Later writes get this lifetime (0 = never expire) unless they name their own. */
    fun enableAutoKeyExpire(expireDurationInSecond: Int): Boolean {
        expireSeconds = expireDurationInSecond
        return true
    }

    @Synchronized private fun put(key: String, value: Any?, expire: Int): Boolean {
        if (value == null) values.remove(key) else values[key] = value
        if (expire > 0) values["$key\u0000exp"] = System.currentTimeMillis() + expire * 1000L else values.remove("$key\u0000exp")
        save()
        return true
    }

    @Synchronized private fun get(key: String): Any? {
        val until = values["$key\u0000exp"] as Long?
        if (until != null && until < System.currentTimeMillis()) {
            removeValuesForKeys(arrayOf(key))
            return null
        }
        return values[key]
    }

    fun encode(key: String, value: Boolean, expire: Int = expireSeconds) = put(key, value, expire)
    fun encode(key: String, value: Int, expire: Int = expireSeconds) = put(key, value, expire)
    fun encode(key: String, value: Long, expire: Int = expireSeconds) = put(key, value, expire)
    fun encode(key: String, value: Float, expire: Int = expireSeconds) = put(key, value, expire)
    fun encode(key: String, value: String?, expire: Int = expireSeconds) = put(key, value, expire)

    fun encode(key: String, value: Parcelable?, expire: Int = expireSeconds): Boolean {
        val bytes = value?.let {
            val parcel = Parcel.obtain()
            try { it.writeToParcel(parcel, 0); parcel.marshall() } finally { parcel.recycle() }
        }
        return put(key, bytes, expire)
    }

    /**
     * Reading a value as a type other than the one it was written as gives the default here,
     * whereas MMKV keeps no type with a value and decodes the stored bytes as asked.
     */
    fun decodeBool(key: String, defaultValue: Boolean): Boolean = get(key) as? Boolean ?: defaultValue
    fun decodeInt(key: String, defaultValue: Int): Int = get(key) as? Int ?: defaultValue
    fun decodeLong(key: String, defaultValue: Long): Long = get(key) as? Long ?: defaultValue
    fun decodeFloat(key: String, defaultValue: Float): Float = get(key) as? Float ?: defaultValue
    fun decodeString(key: String): String? = get(key) as? String
    fun decodeString(key: String, defaultValue: String?): String? = get(key) as? String ?: defaultValue

    /** Rebuilds the value through the class's CREATOR, as Parcelable classes are read back. */
    fun <T : Parcelable> decodeParcelable(key: String, tClass: Class<T>): T? {
        val bytes = get(key) as? ByteArray ?: return null
        val parcel = Parcel.obtain()
        return try {
            parcel.unmarshall(bytes, 0, bytes.size)
            parcel.setDataPosition(0)
            @Suppress("UNCHECKED_CAST")
            (tClass.getField("CREATOR").get(null) as Parcelable.Creator<T>).createFromParcel(parcel)
        } finally {
            parcel.recycle()
        }
    }

    fun putString(key: String, value: String?): MMKV = apply { encode(key, value) }

    @Synchronized fun removeValuesForKeys(keys: Array<out String>) {
        keys.forEach { values.remove(it); values.remove("$it\u0000exp") }
        save()
    }
}
