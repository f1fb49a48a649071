/*
 * Keeps two int values behind Kotlin lazies built at class initialization; each getter's first
 * call runs ValueFactory with kind 1 or 2 and caches the boxed Integer, and later calls unbox the
 * cached value.
 */
package app.apk;

import kotlin.Lazy;
import kotlin.LazyKt;

public abstract class LazyResourceIds {
    public static final Lazy firstResId$delegate;
    public static final Lazy secondResId$delegate;

    static {
        final int firstKind = 1;
        firstResId$delegate = LazyKt.lazy(new ValueFactory(firstKind));
        final int secondKind = 2;
        secondResId$delegate = LazyKt.lazy(new ValueFactory(secondKind));
    }

    // Icon colours of the browser bars: incognito and normal tabs.
    public static int getIncognitoIconColor() { return (Integer) firstResId$delegate.getValue(); }

    public static int getDefaultIconColor() { return (Integer) secondResId$delegate.getValue(); }
}
