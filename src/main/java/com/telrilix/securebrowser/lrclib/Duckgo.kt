package com.telrilix.securebrowser.lrclib

/**
 * The library loads on first access to this object, so every native call below runs only after
 * loading succeeds.
 */
object Duckgo {

    init {
        System.loadLibrary("lrclib")
    }

    // Native method implemented by the 'lrclib' native library,
    // which is packaged with this application.
    private external fun stringFromEncode(input: String): String

    // Hàm native lấy key
    private external fun stringFromGetKey(input: String): String


    // Hàm native tính MD5 từ timestamp và key
    private external fun stringFromMd5(timestamp: Long, inputString: String): String

    fun encodeData(data: String): String {
        return stringFromEncode(data)
    }

    /**
     * The key is derived from the api string first, then hashed together with the timestamp.
     */
    fun signRequest(timestamp: Long, api: String): String {
        return stringFromMd5(timestamp, stringFromGetKey(api))
    }
}
