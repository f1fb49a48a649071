/*
 * Creates two shared MmkvStore objects when the class initializes; the second passes null.
 */
package app.apk;

import app.kvstore.MmkvStore;

public abstract class PreferenceKeys {

    public static final MmkvStore browserKey = new MmkvStore("browser", "sparrowbrowser");
    public static final MmkvStore preferenceKey = new MmkvStore("preference", null);
}
