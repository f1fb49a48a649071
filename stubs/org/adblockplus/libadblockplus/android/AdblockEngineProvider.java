// Stand-in for libadblockplus-android (org.adblockplus.libadblockplus.android): creates the one engine on
// demand and tells listeners when it exists.
package org.adblockplus.libadblockplus.android;

import android.content.Context;
import android.content.SharedPreferences;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.adblockplus.libadblockplus.FilterEngine;

public final class AdblockEngineProvider {
    public interface EngineCreatedListener {
        void onAdblockEngineCreated(AdblockEngine engine);
    }

    private final Context context;
    private final String basePath;
    private final String preferenceName;
    private final List<EngineCreatedListener> listeners = new ArrayList<>();
    private AdblockEngine engine;

    public AdblockEngineProvider(Context context, String basePath, String preferenceName) {
        this.context = context;
        this.basePath = basePath;
        this.preferenceName = preferenceName;
    }

    public synchronized AdblockEngine getEngine() {
        if (engine == null) {
            SharedPreferences prefs = context.getSharedPreferences(preferenceName + "_engine", Context.MODE_PRIVATE);
            engine = new AdblockEngine(new FilterEngine(prefs, new File(basePath)), prefs);
            for (EngineCreatedListener l : listeners) l.onAdblockEngineCreated(engine);
        }
        return engine;
    }

    public synchronized AdblockEngineProvider addEngineCreatedListener(EngineCreatedListener listener) {
        listeners.add(listener);
        if (engine != null) listener.onAdblockEngineCreated(engine);
        return this;
    }

    /**
     * Drops the engine at once for every holder and disposes nothing, so the next getEngine()
     * builds a new one; the library's provider counts retain() calls and disposes the engine only
     * when that count falls to zero.
     */
    public synchronized void release() {
        engine = null;
    }
}
