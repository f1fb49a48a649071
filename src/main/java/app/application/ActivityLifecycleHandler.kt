/*
 * Keeps lifecycle bookkeeping for one of two owners, chosen by mode. With mode 0 the owner must be
 * an AndroidApplication. Created activities go onto the shared activity stack and destroyed ones
 * come off it. A started/stopped counter detects the app leaving and returning to the foreground.
 * On leaving it stamps the time, and on returning it may post bus messages keyed by the top
 * activity. With any other mode the owner is cast to a DownloadManager, whose pending tasks are
 * cleared when the activity named by targetClassName is destroyed.
 */
package app.application

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.telrilix.securebrowser.ppa.AndroidApplication

class ActivityLifecycleHandler(
    val owner: Any,
    val mode: Int
) : Application.ActivityLifecycleCallbacks {

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        if(mode == 0) {
            AndroidApplication.activityStackHolder?.activityStack?.add(activity)
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        if(mode == 0) {
            AndroidApplication.activityStackHolder?.let {
                it.activityStack.remove(activity)
                // Runs only when the stack holder exists, right after the activity is dropped from
                // the stack.
                activity.finish()
            }
        } else {
            notifyActivityDestroyed(activity)
            val manager = owner as download.DownloadManager
            if (manager.targetClassName == activity.javaClass.name) {
                manager.pendingTasks.clear()
            }
        }
    }

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityStarted(activity: Activity) {
        if(mode == 0) {
            val application = owner as AndroidApplication
            // A count of zero means no activity was started, so this start is a return from the
            // background; the check must come before the increment below.
            if (application.activeCount == 0) {
                val backgroundTime = app.apk.AppSettings.backgroundTime
                // Reconnect only after more than 30 minutes in the background
                if (backgroundTime <= 0 || System.currentTimeMillis() - backgroundTime <= 1800000L) {
                    app.share.formatTimestamp(app.apk.AppSettings.backgroundTime)
                } else {
                    AndroidApplication.activityStackHolder?.let {
                        // The empty check guards lastElement, which is never called on an empty
                        // stack; the top is the latest created activity still tracked.
                        val topActivity = if (it.activityStack.isEmpty()) null else it.activityStack.lastElement()
                        topActivity?.toString()?.let { key ->
                            com.jeremyliao.liveeventbus.LiveEventBus.get(key, String::class.java).post("ReconnectVPN")
                        }
                    }
                }
                if (activity is app.download4.BaseStartupActivity && activity.shouldObserve()) {
                    AndroidApplication.activityStackHolder?.let {
                        val topActivity = if (it.activityStack.isEmpty()) null else it.activityStack.lastElement()
                        topActivity?.toString()?.let { key ->
                            com.jeremyliao.liveeventbus.LiveEventBus.get(key, String::class.java).post("showProfitWake")
                        }
                    }
                }
            }
            application.activeCount++
        }
    }

    override fun onActivityStopped(activity: Activity) {
        if(mode == 0) {
            val application = owner as AndroidApplication
            // Pairs with the increment in onActivityStarted; when it reaches zero, the stamped
            // time is what the next start compares against.
            application.activeCount--
            if (application.activeCount == 0) {
                app.apk.AppSettings.backgroundTime = System.currentTimeMillis()
            }
        }
    }

    fun notifyActivityDestroyed(activity: Activity) {
    }
}
