/*
 * Logs every error it receives. For unknown host, timeout, connection or HTTP failures, it posts
 * "PollDomain" on an event channel keyed by the activity at the top of the application's activity
 * stack.
 */
package app.apk

import android.app.Activity
import com.drake.net.exception.HttpFailureException
import com.drake.net.exception.NetConnectException
import com.drake.net.exception.NetSocketTimeoutException
import com.jeremyliao.liveeventbus.LiveEventBus
import com.telrilix.securebrowser.ppa.AndroidApplication
import app.util2.Logger2
import app.net.ErrorCallback
import java.net.SocketTimeoutException
import java.net.UnknownHostException

class NetworkErrorHandler : ErrorCallback {
    override fun onError(exception: Throwable) {
        Logger2.log(exception.toString())
        exception.toString()
        if (
            exception is UnknownHostException
            || exception is SocketTimeoutException
            ||  exception is NetConnectException
            ||  exception is NetSocketTimeoutException
            || exception is HttpFailureException
        ) {
            // Nothing is posted when there is no stack holder or the stack is empty.
            val stackHolder = AndroidApplication.activityStackHolder ?: return
            val activityStack = stackHolder.activityStack
            // The top of the stack is the activity currently shown
            val currentActivity: Activity =
                (if (activityStack.isEmpty()) null else activityStack.lastElement()) ?: return
            // The channel key is the activity's toString, so only observers registered under that
            // exact string receive it.
            LiveEventBus.get(currentActivity.toString(), String::class.java).post("PollDomain")
        }
    }
}
