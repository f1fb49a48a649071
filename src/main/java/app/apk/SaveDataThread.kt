/*
 * Waits 500 ms, then writes whatever CrashLogStore.crashLog holds at that moment into a new
 * timestamped file under filesDir/crash.
 */
package app.apk

import java.io.File
import java.util.Date

/**
 * Started by the crash handler while it stores the crash log; copies the stored log into
 * filesDir/crash/crash_<time>.log before the process is killed.
 */
class SaveDataThread(private val handler: CrashHandler) : Thread() {
    override fun run() {
        try {
            sleep(500)
            val dir = File(handler.context.filesDir, "crash").apply { mkdirs() }
            File(dir, "crash_" + handler.format.format(Date()) + ".log").writeText(CrashLogStore.crashLog)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
