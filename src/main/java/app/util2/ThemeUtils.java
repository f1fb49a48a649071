/*
 * Reads a color attribute from the application's manifest theme instead of the caller's theme,
 * recycling the TypedArray on every path.
 */
package app.util2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;

public abstract class ThemeUtils {
    public static int getThemeColor(final Context context, final int attr, final int fallback) {
        final String packageName = context.getPackageName();
        int n = 0;
        try {
            final Context packageContext = context.createPackageContext(packageName, 0);
            // A fresh context for this package gets the theme from ApplicationInfo.theme, so a
            // theme set on the calling context does not affect the lookup.
            packageContext.setTheme(context.getPackageManager().getApplicationInfo(packageName, 0).theme);
            final Resources.Theme theme = packageContext.getTheme();
            try {
                final TypedArray obtainStyledAttributes = theme.obtainStyledAttributes(new int[] { attr });
                try {
                    // fallback is used when the attribute is not defined in that theme.
                    n = obtainStyledAttributes.getColor(0, fallback);
                }
                catch (Throwable t) {
                    try {
                        obtainStyledAttributes.recycle();
                    }
                    catch (Throwable suppressed) {
                        // If recycling also fails, that failure is attached to the original
                        // throwable before it is rethrown.
                        t.addSuppressed(suppressed);
                    }
                    throw t;
                }
                obtainStyledAttributes.recycle();
                return n;
            }
            catch (Exception ex) {
                ex.getMessage();
                return n;
            }
        }
        catch (PackageManager.NameNotFoundException ex2) {
            ex2.getMessage();
        }
        // Reached when the package lookup fails; like the inner catch for any Exception, it
        // returns 0 rather than fallback.
        return n;
    }
}
