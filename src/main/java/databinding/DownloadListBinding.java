/*
 * View binding for the download list screen. inflate creates the layout, bind looks up every
 * required child by id and fails fast if one is missing, and the constructor stores the views in
 * public fields. titleBar and tabFirst to tabThird are second names for toolbar and the first
 * three tabs, so code using either name reaches the same views.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBindings;
import app.viewbinding.LayoutBinding;
import com.telrilix.securebrowser.R;
import com.telrilix.securebrowser.widget.CustomToolbar;
import com.telrilix.securebrowser.widget.NoScrollViewPager;

public final class DownloadListBinding implements LayoutBinding {
    private final LinearLayout rootView;
    public final CustomToolbar toolbar;
    public final TextView firstTab;
    public final TextView secondTab;
    public final TextView thirdTab;
    public final TextView fourthTab;
    public final TextView fifthTab;
    public final NoScrollViewPager viewPager;
    public final LinearLayout llClearOrDelete;
    public final TextView tvClearOrDelete;
    public final LinearLayout llEditOrSelectAll;
    public final ImageView ivEditOrDelete;
    public final TextView tvEditOrSelectAll;
    /**
     * Same object as toolbar, set in the constructor; the tab aliases below work the same way.
     */
    public final CustomToolbar titleBar;
    public final TextView tabFirst;
    public final TextView tabSecond;
    public final TextView tabThird;

    public DownloadListBinding(LinearLayout root, CustomToolbar toolbar, TextView firstTab, TextView secondTab, TextView thirdTab, TextView fourthTab, TextView fifthTab, NoScrollViewPager viewPager, LinearLayout llClearOrDelete, TextView tvClearOrDelete, LinearLayout llEditOrSelectAll, ImageView ivEditOrDelete, TextView tvEditOrSelectAll) {
        this.rootView = root;
        this.toolbar = toolbar;
        this.firstTab = firstTab;
        this.secondTab = secondTab;
        this.thirdTab = thirdTab;
        this.fourthTab = fourthTab;
        this.fifthTab = fifthTab;
        this.viewPager = viewPager;
        this.llClearOrDelete = llClearOrDelete;
        this.tvClearOrDelete = tvClearOrDelete;
        this.llEditOrSelectAll = llEditOrSelectAll;
        this.ivEditOrDelete = ivEditOrDelete;
        this.tvEditOrSelectAll = tvEditOrSelectAll;
        this.titleBar = toolbar;
        this.tabFirst = firstTab;
        this.tabSecond = secondTab;
        this.tabThird = thirdTab;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static DownloadListBinding inflate(LayoutInflater inflater) {
        // With no parent, the root gets no layout parameters from a container.
        return inflate(inflater, null, false);
    }

    public static DownloadListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is passed only for its layout parameters, and adding the view to it happens
        // separately. Passing attachToParent true with a null parent throws NullPointerException.
        View view = inflater.inflate(R.layout.activity_download_list, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /** Throws NullPointerException naming the first required view that the layout lacks. */
    public static DownloadListBinding bind(View view) {
        // Order matters: bind casts views[i] by its position here, so views[0] must be the
        // toolbar, views[6] the pager and so on. A view of another type throws ClassCastException.
        int[] ids = {R.id.toolbar, R.id.tab_first, R.id.tab_second, R.id.tab_third, R.id.tab_fourth, R.id.tab_fifth, R.id.view_pager, R.id.ll_clear_or_delete, R.id.tv_clear_or_delete, R.id.ll_edit_or_select_all, R.id.iv_edit_or_delete, R.id.tv_edit_or_select_all};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(view, ids[i]);
            if (views[i] == null) {
                // Stops at the first id not found, so one call reports only one missing view.
                throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(ids[i]));
            }
        }
        // The root itself must be a LinearLayout. tab_fourth and tab_fifth fill fourthTab and
        // fifthTab, which have no aliases.
        return new DownloadListBinding((LinearLayout) view, (CustomToolbar) views[0], (TextView) views[1], (TextView) views[2], (TextView) views[3], (TextView) views[4], (TextView) views[5], (NoScrollViewPager) views[6], (LinearLayout) views[7], (TextView) views[8], (LinearLayout) views[9], (ImageView) views[10], (TextView) views[11]);
    }
}
