// Stand-in for libadblockplus-android (org.adblockplus.libadblockplus.android.settings): the user's
// ad-block settings (enabled flag, allowlisted domains).
package org.adblockplus.libadblockplus.android.settings;

import java.util.List;

public final class AdblockSettings {
    /**
     * Unlike the library's settings, no subscriptions or acceptable-ads choice.
     */
    private boolean adblockEnabled;
    private List<String> allowlistedDomains;

    public boolean isAdblockEnabled() {
        return adblockEnabled;
    }

    public void setAdblockEnabled(boolean adblockEnabled) {
        this.adblockEnabled = adblockEnabled;
    }

    public List<String> getAllowlistedDomains() {
        return allowlistedDomains;
    }

    public void setAllowlistedDomains(List<String> allowlistedDomains) {
        this.allowlistedDomains = allowlistedDomains;
    }
}
