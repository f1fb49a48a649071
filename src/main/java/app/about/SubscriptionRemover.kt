/*
 * Completes a removal in AdblockSettingsFragment by showing an unsubscribed toast and having the
 * adapter update the removed list's row.
 */
package app.about

import com.hjq.toast.Toaster
import com.telrilix.securebrowser.R
import org.adblockplus.libadblockplus.Subscription

class SubscriptionRemover(
    private val fragment: AdblockSettingsFragment,
    private val subscription: Subscription
) {

    fun remove() {
        Toaster.show(fragment.getString(R.string.unsubscribed_from_list))
        fragment.contentAdapter.updateSubscription(subscription)
    }
}
