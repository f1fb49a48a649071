// Stand-in for libadblockplus (org.adblockplus.libadblockplus): one filter list, identified by its URL;
// its state lives in the FilterEngine's store and updateFilters downloads the list.
package org.adblockplus.libadblockplus;

import java.io.BufferedReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class Subscription {
    private static final Set<String> UPDATING = ConcurrentHashMap.newKeySet();
    private final FilterEngine engine;
    private final String url;

    Subscription(FilterEngine engine, String url) {
        this.engine = engine;
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return engine.prefs.getString("title:" + url, url);
    }

    public boolean isListed() {
        return engine.set("listed").contains(url);
    }

    public boolean isDisabled() {
        return engine.set("disabled").contains(url);
    }

    public void setDisabled(boolean disabled) {
        engine.toggle("disabled", url, disabled);
    }

    /** "synchronize_ok", "synchronize_connection_error", or null before the first download. */
    public String getSynchronizationStatus() {
        return engine.prefs.getString("status:" + url, null);
    }

    public boolean isUpdating() {
        return UPDATING.contains(url);
    }

    public void removeFromList() {
        engine.removeSubscription(this);
    }

    /** Downloads the list in the background into the engine's folder and records title and status. */
    public void updateFilters() {
        if (!UPDATING.add(url)) return;
        new Thread(() -> {
            String status = "synchronize_ok";
            String title = null;
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(30000);
                try (BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8));
                     Writer out = new FileWriter(engine.listFile(url))) {
                    for (String line; (line = in.readLine()) != null; ) {
                        if (title == null && line.startsWith("! Title:")) title = line.substring(8).trim();
                        out.write(line);
                        out.write('\n');
                    }
                } finally {
                    conn.disconnect();
                }
            } catch (IOException e) {
                // Every failure here gives connection_error, including an HTTP error status, since
                // getInputStream then throws, and any body is saved without a check for a
                // filter-list header; libadblockplus also reports invalid data.
                status = "synchronize_connection_error";
            }
            engine.prefs.edit().putString("status:" + url, status)
                    .putString("title:" + url, title != null ? title : getTitle()).apply();
            UPDATING.remove(url);
        }, "adblock-update").start();
    }
}
