// Stand-in for libadblockplus-android (org.adblockplus.libadblockplus.android): the engine's enabled flag
// and domain allowlisting filters, kept in the FilterEngine's store.
package org.adblockplus.libadblockplus.android;

import org.adblockplus.libadblockplus.FilterEngine;

public final class AdblockEngine {
    private final FilterEngine filterEngine;
    private final android.content.SharedPreferences prefs;

    AdblockEngine(FilterEngine filterEngine, android.content.SharedPreferences prefs) {
        this.filterEngine = filterEngine;
        this.prefs = prefs;
    }

    public FilterEngine getFilterEngine() {
        return filterEngine;
    }

    public boolean isEnabled() {
        return prefs.getBoolean("enabled", true);
    }

    public void setEnabled(boolean enabled) {
        prefs.edit().putBoolean("enabled", enabled).apply();
    }

    public void addDomainWhitelistingFilter(String domain) {
        filterEngine.toggle("allowlist", domain, true);
    }

    public void removeDomainAllowlistingFilter(String domain) {
        filterEngine.toggle("allowlist", domain, false);
    }
}
