// Stand-in for libadblockplus-android (org.adblockplus.libadblockplus.android.settings): saves and loads
// AdblockSettings in SharedPreferences.
package org.adblockplus.libadblockplus.android.settings;

import android.content.Context;
import android.content.SharedPreferences;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.TreeSet;

public final class AdblockSettingsStorage {
    private final SharedPreferences prefs;

    public AdblockSettingsStorage(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /** Null until settings were saved once. */
    public AdblockSettings load() {
        if (!prefs.contains("enabled")) return null;
        AdblockSettings settings = new AdblockSettings();
        settings.setAdblockEnabled(prefs.getBoolean("enabled", true));
        settings.setAllowlistedDomains(new ArrayList<>(new TreeSet<>(prefs.getStringSet("allowlisted_domains", Collections.emptySet()))));
        return settings;
    }

    public void save(AdblockSettings settings) {
        prefs.edit().putBoolean("enabled", settings.isAdblockEnabled())
                .putStringSet("allowlisted_domains", settings.getAllowlistedDomains() == null
                        ? Collections.emptySet() : new HashSet<>(settings.getAllowlistedDomains()))
                .apply();
    }

    /**
     * The context is ignored and the defaults are fixed (on, no domains); the library reads its
     * defaults from the app's resources.
     */
    public static AdblockSettings getDefaultSettings(Context context) {
        AdblockSettings settings = new AdblockSettings();
        settings.setAdblockEnabled(true);
        settings.setAllowlistedDomains(new ArrayList<>());
        return settings;
    }
}
