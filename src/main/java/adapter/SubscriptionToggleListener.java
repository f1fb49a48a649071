/*
 * Reacts to a compound button changing state. When the user pressed it, the new checked state is
 * copied onto the Subscription's disabled flag, and the subscription is passed to the owning
 * SubscriptionAdapter's callback.
 */
package adapter;

import android.widget.CompoundButton;

import org.adblockplus.libadblockplus.Subscription;

public final class SubscriptionToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final Subscription subscription;

    public SubscriptionToggleListener(Subscription subscription, SubscriptionAdapter owner) {
        this.subscription = subscription;
        this.owner = owner;
    }

    public final SubscriptionAdapter owner;

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean enabled) {
        // Checked changes made from code while the button is not pressed, such as a setChecked
        // call, fail this test and are ignored.
        if (buttonView.isPressed()) {
            if (subscription != null) {
                // Checked means enabled, so the flag is inverted: checking the button calls
                // setDisabled(false).
                subscription.setDisabled(!enabled);
            }
            // The callback still runs when subscription is null, and null is passed on.
            owner.callback.invoke(subscription);
        }
    }
}
