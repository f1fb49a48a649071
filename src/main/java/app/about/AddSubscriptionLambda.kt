/*
 * Adds a filter subscription by URL while a loading dialog shows. When a filter engine exists, an
 * already listed subscription only triggers a toast. Otherwise the subscription is added, its
 * filters are updated and a jittered current time is stored under its URL. The list is then
 * refreshed with the dialog.
 */
package app.about

import app.share.addRandomJitter
import app.util2.withIoContext
import com.telrilix.securebrowser.R
import app.apk.BrowserPreferences
import app.dialog.LoadingDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.hjq.toast.Toaster
import kotlinx.coroutines.CoroutineScope

class AddSubscriptionLambda(
    private val owner: AdblockSettingsFragment,
    private val url: String
) {

    suspend fun run(scope: CoroutineScope) {
        var dialog: LoadingDialog

        dialog = owner.showLoadingDialog()

        val engine = owner.filterEngine
        if (engine != null) {
            val subscription = withIoContext { engine.getSubscription(url) }!!
            if (subscription.isListed) scope.launch(Dispatchers.Main) {
                Toaster.show(owner.getString(R.string.subscription_already_added))
            } else {
                engine.addSubscription(subscription)
                subscription.updateFilters()
                BrowserPreferences.putLong(
                    addRandomJitter(System.currentTimeMillis()),
                    subscription.url
                )
            }
        }

        // Runs whether or not the engine was null, and passes the dialog on.
        owner.refreshSubscriptions(dialog, true)
    }
}
