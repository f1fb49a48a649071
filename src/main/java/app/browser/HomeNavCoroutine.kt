/*
 * Reacts to a URL by first looking up a stored HomeNav on the IO dispatcher. If one is found, its
 * recommend and duck fields choose between two toasts and a confirm dialog. If none is found,
 * loadHomeNav runs on IO and its numeric result is shown by DurationToastLambda on the main
 * thread.
 */
package app.browser

import com.hjq.toast.Toaster
import com.telrilix.securebrowser.frostweb.BrowserActivity
import com.telrilix.securebrowser.model.HomeNav
import app.util3.UiUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun homeNavCoroutine(activity: BrowserActivity, url: String, urlTitle: String) {
    val nav: HomeNav? = withContext(Dispatchers.IO) {
        loadUrlCoroutine(activity, url)
    }
    if (nav != null) {
        val recommend = nav.recommend
        // A recommend value of exactly 1 only shows a toast; any other value goes on to the duck
        // check, and then to the dialog.
        if (recommend != 1) {
            if(nav.duck) {
                val msg = activity.getString(2131886113)
                Toaster.show(msg)
                return
            }
            val key = activity.getString(2131886341)
            val msg = activity.getString(2131886673)
            UiUtils.showConfirmDialog(activity, key, msg, null, { ActivityRefreshAction(activity, 1).invoke() },
                { BrowserActionFunction(2, activity, url).invoke() },
            )
        } else {
            Toaster.show(activity.getString(2131886461))
        }
    } else {
        val nav2 = withContext(Dispatchers.IO) { loadHomeNav(activity, urlTitle, url) }
        // loadHomeNav's result must be a Number, or the cast throws; it is widened to Long before
        // it reaches the toast lambda.
        val number = (nav2 as Number).toLong()
        withContext(Dispatchers.Main) {
            DurationToastLambda(number, activity)(this)
        }
    }
}
