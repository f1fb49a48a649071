/*
 * Adapts BrowserActivity.startBackgroundTask to a Kotlin Function0 that returns Unit. Both
 * branches of the type switch make the same call, so the type value does not change behavior.
 */
package app.browser;

import com.telrilix.securebrowser.frostweb.BrowserActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ActivityRefreshAction implements Function0 {
    public final BrowserActivity activity;
    public final int type;

    public ActivityRefreshAction(BrowserActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        switch (type) {
            case 0: activity.startBackgroundTask(); return Unit.INSTANCE;
            default: activity.startBackgroundTask(); return Unit.INSTANCE;
        }
    }
}
