/*
 * Binds widget_shortcut3, a LinearLayout holding a background view, two texts and an icon. The
 * inflate overloads inflate unattached, add the view to the parent if asked, then call bind, which
 * checks all four ids before building.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBindings;
import app.viewbinding.LayoutBinding;
import com.telrilix.securebrowser.R;

public final class WidgetShortcut3Binding implements LayoutBinding {
    private final LinearLayout rootView;
    /**
     * Typed as a plain View, so any view class can sit under view_background.
     */
    public final View view;
    public final TextView businessMoney;
    public final TextView title;
    public final ImageView ivIcon;

    public WidgetShortcut3Binding(LinearLayout root, View view, TextView businessMoney, TextView title, ImageView ivIcon) {
        this.rootView = root;
        this.view = view;
        this.businessMoney = businessMoney;
        this.title = title;
        this.ivIcon = ivIcon;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static WidgetShortcut3Binding inflate(LayoutInflater inflater) {
        // Left unattached; the caller places the root.
        return inflate(inflater, null, false);
    }

    public static WidgetShortcut3Binding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.widget_shortcut3, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /** Throws NullPointerException naming the first required view that the layout lacks. */
    public static WidgetShortcut3Binding bind(View view) {
        // The array order fixes the casts below: business_money at index 1 becomes businessMoney,
        // and title at index 2 becomes title.
        int[] ids = {R.id.view_background, R.id.business_money, R.id.title, R.id.iv_icon};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(view, ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(ids[i]));
            }
        }
        // The root must be a LinearLayout; views[0] is stored as a plain View, so its cast cannot
        // fail.
        return new WidgetShortcut3Binding((LinearLayout) view, (View) views[0], (TextView) views[1], (TextView) views[2], (ImageView) views[3]);
    }
}
