/*
 * Creates a fragment's component once, on first request, and finds the Activity behind a wrapped
 * Context.
 */
package managers;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import androidx.fragment.app.Fragment;

import application.ActivityComponentImpl;

/** Builds the component of a fragment (stand-in for Hilt's FragmentComponentManager). */
public final class ComponentManagerImpl {
    private final Fragment fragment;
    private volatile Object component;

    public ComponentManagerImpl(Fragment fragment) {
        this.fragment = fragment;
    }

    public Object generatedComponent() {
        if (component == null) {
            synchronized (this) {
                if (component == null) {
                    // Checked only on first creation; later calls return the cached component even
                    // if the fragment has been detached.
                    if (fragment.getHost() == null) {
                        throw new IllegalStateException("Hilt Fragments must be attached before creating the component.");
                    }
                    component = new ActivityComponentImpl();
                }
            }
        }
        return component;
    }

    public static Activity unwrapActivity(Context context) {
        // A ContextThemeWrapper around an Activity yields that Activity. A chain ending in a
        // non-Activity base, such as an application context, throws ClassCastException, and a null
        // context returns null.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }
}
