// Stand-in for libadblockplus-android (org.adblockplus.libadblockplus.android.settings): the shared holder
// of the engine provider and the settings storage.
package org.adblockplus.libadblockplus.android.settings;

import android.content.Context;
import org.adblockplus.libadblockplus.android.AdblockEngineProvider;

public final class AdblockHelper {
    private static final AdblockHelper INSTANCE = new AdblockHelper();
    private AdblockEngineProvider provider;
    private AdblockSettingsStorage storage;

    public static AdblockHelper get() {
        return INSTANCE;
    }

    public boolean isInit() {
        return provider != null;
    }

    public AdblockEngineProvider init(Context context, String basePath, String preferenceName) {
        Context app = context.getApplicationContext();
        storage = new AdblockSettingsStorage(app.getSharedPreferences(preferenceName, Context.MODE_PRIVATE));
        provider = new AdblockEngineProvider(app, basePath, preferenceName);
        return provider;
    }

    public AdblockEngineProvider getProvider() {
        return provider;
    }

    public AdblockSettingsStorage getStorage() {
        return storage;
    }
}
