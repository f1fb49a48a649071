/*
 * Holds one context check. The class cannot be instantiated, and the check answers false for any
 * context passed.
 */
package util;

import android.content.Context;

/** Context helpers (stand-in for Hilt's FragmentGetContextFix). */
public final class ContextUtils {
    private ContextUtils() {
    }

    /** Whether a fragment keeps answering getContext() after detach; the fix is on unless disabled. */
    public static boolean isHiltContext(Context context) {
        return false;
    }
}
