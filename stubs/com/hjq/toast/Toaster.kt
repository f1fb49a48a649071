// Stand-in for the Toaster library (com.hjq.toast): shows plain android Toasts on the main thread.
package com.hjq.toast

import android.app.Application
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.Toast

object Toaster {
    private lateinit var app: Application
    private val main = Handler(Looper.getMainLooper())
    private var debug = false
    private var gravity = 0
    private var xOffset = 0
    private var yOffset = 0

    @JvmStatic fun init(application: Application) { app = application }

    @JvmStatic fun setDebugMode(debug: Boolean) { this.debug = debug }

    @JvmStatic fun setGravity(gravity: Int, xOffset: Int, yOffset: Int) {
        this.gravity = gravity; this.xOffset = xOffset; this.yOffset = yOffset
    }

    @JvmStatic fun show(id: Int) = show(try { app.getText(id) } catch (e: Exception) { id.toString() })

    @JvmStatic fun show(any: Any?) = show(any?.toString())

    @JvmStatic fun show(text: CharSequence?) {
        // Before init this stub silently shows nothing, while Toaster itself throws
        // IllegalStateException when used uninitialised.
        if (text.isNullOrEmpty() || !::app.isInitialized) return
        if (debug) Log.d("Toaster", text.toString())
        val task = Runnable {
            val toast = Toast.makeText(app, text, Toast.LENGTH_SHORT)
            if (gravity != 0) toast.setGravity(gravity, xOffset, yOffset)
            toast.show()
        }
        if (Looper.myLooper() == Looper.getMainLooper()) task.run() else main.post(task)
    }
}
