/*
 * Exposes HomeBinding under this class name. Each factory builds a HomeBinding and wraps it, so
 * inflation, view lookup and missing-view errors all come from HomeBinding.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.databinding.HomeBinding;

/** The same binding as HomeBinding, under the name that its users import. */
public final class ActivityHomePersonalBinding extends HomeBinding {
    /**
     * Copies the view references of an existing binding instead of looking the views up again.
     */
    private ActivityHomePersonalBinding(HomeBinding other) {
        super(other);
    }

    public static ActivityHomePersonalBinding inflate(LayoutInflater inflater) {
        return new ActivityHomePersonalBinding(HomeBinding.inflate(inflater));
    }

    public static ActivityHomePersonalBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new ActivityHomePersonalBinding(HomeBinding.inflate(inflater, parent, attachToParent));
    }

    public static ActivityHomePersonalBinding bind(View view) {
        return new ActivityHomePersonalBinding(HomeBinding.bind(view));
    }
}
