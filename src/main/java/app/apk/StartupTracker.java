/*
 * Logs a launch event with value "2", its key read from a lazy that runs ValueProvider kind 29
 * once.
 */
package app.apk;

import kotlin.Lazy;
import kotlin.LazyKt;

import app.browser.ValueProvider;
import eventlog.EventLogUploader;

public abstract class StartupTracker {

    public static final Lazy trackingKey = LazyKt.lazy(new ValueProvider(29));

    public static void reportLaunch() {
        EventLogUploader.logEvent((String) trackingKey.getValue(), "2");
    }
}
