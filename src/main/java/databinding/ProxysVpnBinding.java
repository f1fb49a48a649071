/*
 * View binding for the two-tab proxy screen. inflate builds the layout, bind checks that both tab
 * labels and the pager exist, and the fields hold them. The class stays open and has a copy
 * constructor, so subclasses such as NpvBinding can reuse a bound instance under their own type.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBindings;
import app.viewbinding.LayoutBinding;
import com.telrilix.securebrowser.R;
import com.telrilix.securebrowser.widget.NoScrollViewPager;

public class ProxysVpnBinding implements LayoutBinding {
    private final LinearLayout rootView;
    public final TextView tvFirstTab;
    public final TextView tvSecondTab;
    public final NoScrollViewPager viewPager;
    /**
     * Second names for tvFirstTab and tvSecondTab; they point at the same views.
     */
    public final TextView tabFirst;
    public final TextView tabSecond;

    protected ProxysVpnBinding(LinearLayout root, TextView tvFirstTab, TextView tvSecondTab, NoScrollViewPager viewPager) {
        this.rootView = root;
        this.tvFirstTab = tvFirstTab;
        this.tvSecondTab = tvSecondTab;
        this.viewPager = viewPager;
        this.tabFirst = tvFirstTab;
        this.tabSecond = tvSecondTab;
    }

    /**
     * Copies the references, not the views, so the copy and the original drive the same layout.
     */
    protected ProxysVpnBinding(ProxysVpnBinding other) {
        this(other.rootView, other.tvFirstTab, other.tvSecondTab, other.viewPager);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ProxysVpnBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ProxysVpnBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is passed only for layout parameters. Attaching happens below and needs a
        // non-null parent.
        View view = inflater.inflate(R.layout.activity_proxys_vpn, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /** Throws NullPointerException naming the first required view that the layout lacks. */
    public static ProxysVpnBinding bind(View view) {
        // Index order must match the casts below: 0 and 1 are the tabs, 2 is the pager.
        int[] ids = {R.id.tv_first_tab, R.id.tv_second_tab, R.id.view_pager};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(view, ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(ids[i]));
            }
        }
        return new ProxysVpnBinding((LinearLayout) view, (TextView) views[0], (TextView) views[1], (NoScrollViewPager) views[2]);
    }
}
