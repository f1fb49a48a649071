/*
 * View binding for activity_main: a LinearLayout root holding the title and tv_more text views.
 * Both are found by id and checked before the binding is built.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBindings;
import app.viewbinding.LayoutBinding;
import com.telrilix.securebrowser.R;

public final class ActivityMainBinding implements LayoutBinding {
    private final LinearLayout rootView;
    public final TextView title;
    public final TextView tvMore;

    public ActivityMainBinding(LinearLayout root, TextView title, TextView tvMore) {
        this.rootView = root;
        this.title = title;
        this.tvMore = tvMore;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent only supplies layout params during inflation and is used for addView only when
     * attachToParent is true, in which case it must be non-null.
     */
    public static ActivityMainBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /** Throws NullPointerException naming the first required view that the layout lacks. */
    public static ActivityMainBinding bind(View view) {
        // Lookups run in this order, and the first missing id ends the loop with an exception, so
        // later ids go unchecked.
        int[] ids = {R.id.title, R.id.tv_more};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(view, ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(ids[i]));
            }
        }
        // The bound view must be a LinearLayout and both children must be TextViews, or the casts
        // throw.
        return new ActivityMainBinding((LinearLayout) view, (TextView) views[0], (TextView) views[1]);
    }
}
