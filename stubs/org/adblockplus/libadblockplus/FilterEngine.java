// Stand-in for libadblockplus (org.adblockplus.libadblockplus): keeps the filter subscriptions and the
// allowlisting filters in SharedPreferences and each downloaded filter list in a file.
package org.adblockplus.libadblockplus;

import android.content.SharedPreferences;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public final class FilterEngine {
    final SharedPreferences prefs;
    final File dir;

    public FilterEngine(SharedPreferences prefs, File dir) {
        this.prefs = prefs;
        this.dir = dir;
    }

    public Subscription getSubscription(String url) {
        return new Subscription(this, url);
    }

    public List<Subscription> getListedSubscriptions() {
        List<Subscription> list = new ArrayList<>();
        for (String url : set("listed")) list.add(new Subscription(this, url));
        return list;
    }

    public void addSubscription(Subscription subscription) {
        toggle("listed", subscription.getUrl(), true);
    }

    public void removeSubscription(Subscription subscription) {
        toggle("listed", subscription.getUrl(), false);
    }

    Set<String> set(String key) {
        return new TreeSet<>(prefs.getStringSet(key, Collections.emptySet()));
    }

    public void toggle(String key, String value, boolean on) {
        Set<String> set = set(key);
        if (on ? set.add(value) : set.remove(value)) prefs.edit().putStringSet(key, set).apply();
    }

    /**
     * Lists are only saved to these files here and never parsed into filters, whereas
     * libadblockplus parses them and matches requests against them.
     */
    File listFile(String url) {
        dir.mkdirs();
        return new File(dir, Integer.toHexString(url.hashCode()) + ".txt");
    }
}
