/*
 * Each factory builds an ActivityBrowserBinding and wraps it through the copy constructor. The
 * returned object shares that binding's views, and any exception from it passes straight through.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** The same binding as ActivityBrowserBinding, under the name that its users import. */
public final class OmniboxBinding extends ActivityBrowserBinding {
    /**
     * Private, so instances come only from the three factories.
     */
    private OmniboxBinding(ActivityBrowserBinding other) {
        super(other);
    }

    public static OmniboxBinding inflate(LayoutInflater inflater) {
        return new OmniboxBinding(ActivityBrowserBinding.inflate(inflater));
    }

    public static OmniboxBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new OmniboxBinding(ActivityBrowserBinding.inflate(inflater, parent, attachToParent));
    }

    public static OmniboxBinding bind(View view) {
        return new OmniboxBinding(ActivityBrowserBinding.bind(view));
    }
}
