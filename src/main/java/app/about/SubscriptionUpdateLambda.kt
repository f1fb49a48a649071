package app.about

import com.telrilix.securebrowser.R
import app.apk.BrowserPreferences
import app.dialog.LoadingDialog
import com.hjq.toast.Toaster
import org.adblockplus.libadblockplus.Subscription

class SubscriptionUpdateLambda(
    private val subscription: Subscription,
    private val owner: AdblockSettingsFragment,
    private val dialog: LoadingDialog
) {
    suspend fun run(){
        // The sync time is stored under the subscription URL for the list's "last synced" line.
        BrowserPreferences.putLong(System.currentTimeMillis(), subscription.url)
        // Refresh gets false here, whereas adding a subscription passes true; the toast follows
        // the refresh.
        owner.refreshSubscriptions(dialog, false)
        Toaster.show(owner.getString(R.string.subscription_updated))
    }
}
