/*
 * Handles uncaught exceptions for the process. For a non-null throwable it starts a
 * SaveDataThread, gathers the app version and Build fields into extras, and stores those lines
 * followed by the stack traces of the exception and its causes in CrashLogStore.crashLog. It then
 * waits three seconds and kills its own process. A null throwable is passed to defaultHandler when
 * one is set, which skips both the log and the kill.
 */
package app.apk

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Process
import java.io.PrintWriter
import java.io.StringWriter
import java.lang.Thread.UncaughtExceptionHandler
import java.text.SimpleDateFormat
import java.util.Locale

object CrashHandler: UncaughtExceptionHandler {
    /**
     * Must be set before any non-null exception arrives, since uncaughtException reads it.
     */
    lateinit var context : Context
    var defaultHandler : UncaughtExceptionHandler? = null
    val extras : HashMap<String, String> = HashMap()
    val format : SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.getDefault())
    override fun uncaughtException(
        thread: java.lang.Thread,
        ex: Throwable?
    ){
        // With no defaultHandler, the null case falls through to the sleep and kill below.
        if(ex == null){
            defaultHandler?.let {
                it.uncaughtException(
                    thread,
                    ex
                )
                return
            }
        } else {
            SaveDataThread(
                CrashHandler
            ).start()
            val context = context
            context.collectCrashExtras(extras)
            ex.printStackTrace()
            // Each key begins with a newline, so appending key, "=" and value puts every pair on
            // its own line.
            val extraText = buildString {
                for((key, value) in extras) {
                    append(key)
                    append("=")
                    append(value)
                }
            }
            val data = StringWriter()
            val print = PrintWriter(data)
            var cause = ex.cause
            ex.printStackTrace(print)
            while(cause != null){
                cause.printStackTrace(print)
                cause = cause.cause
            }
            print.close()
            CrashLogStore.crashLog = extraText.plus(data.toString())
        }
        // Give the log writer time to finish before the process is killed.
        try{
            Thread.sleep(3000)
        }catch (exception : InterruptedException){
            exception.message
        }
        Process.killProcess(Process.myPid())
        System.exit(1)
    }

    fun Context.collectCrashExtras(
        map: MutableMap<String, String>
    ) {
        try {
            packageManager.getPackageInfo(
                packageName,
                PackageManager.GET_ACTIVITIES
            )?.apply {
                map["\nversionName："] = versionName ?: "null"
                map["\nversionCode："] = "$versionCode"

            }
        } catch (exception: PackageManager.NameNotFoundException) {
            exception.message
        }
        // Build's fields are static, so get(null) reads them; any field that throws is skipped by
        // the catch.
        for (item in Build::class.java.declaredFields) {
            try {
                item.isAccessible = true
                map["\n${item.name}："] = item.get(null).toString()
                item.name
                item.get(null).toString()
            } catch (exception: Exception) {
                exception.message
            }
        }
    }
}
