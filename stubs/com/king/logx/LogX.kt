// Stand-in for LogX (com.king.logx): formatted messages and throwables to android.util.Log.
package com.king.logx

import android.util.Log

object LogX {
    private const val TAG = "LogX"

    @JvmStatic fun d(message: String, vararg args: Any?) {
        Log.d(TAG, if (args.isEmpty()) message else message.format(*args))
    }

    @JvmStatic fun w(t: Throwable) {
        Log.w(TAG, t)
    }

    @JvmStatic fun e(t: Throwable) {
        Log.e(TAG, t.message, t)
    }
}
