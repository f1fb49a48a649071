/*
 * Binds activity_linkage_recycler_view, a LinearLayout with a back button and two RecyclerViews
 * under a ConstraintLayout parent. bind resolves four ids, both inflate overloads end in bind, and
 * the copy constructor lets a subclass reuse another binding's views.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;
import app.viewbinding.LayoutBinding;
import com.telrilix.securebrowser.R;

/**
 * Open for subclassing through its protected constructors; its fields are fixed once it is built.
 */
public class LinkageBinding implements LayoutBinding {
    private final LinearLayout rootView;
    public final ConstraintLayout clRecyclerParent;
    public final ImageView ivBack;
    public final RecyclerView rvLeftList;
    public final RecyclerView recyclerView;
    public final RecyclerView modeList;
    public final RecyclerView websiteList;

    /**
     * modeList is the same RecyclerView as rvLeftList, and websiteList the same as recyclerView,
     * so setting an adapter through one name replaces the adapter seen under the other.
     */
    protected LinkageBinding(LinearLayout root, ConstraintLayout clRecyclerParent, ImageView ivBack, RecyclerView rvLeftList, RecyclerView recyclerView) {
        this.rootView = root;
        this.clRecyclerParent = clRecyclerParent;
        this.ivBack = ivBack;
        this.rvLeftList = rvLeftList;
        this.recyclerView = recyclerView;
        this.modeList = rvLeftList;
        this.websiteList = recyclerView;
    }

    protected LinkageBinding(LinkageBinding other) {
        // Passes on the other binding's views, so both bindings refer to the same widgets; nothing
        // is inflated again.
        this(other.rootView, other.clRecyclerParent, other.ivBack, other.rvLeftList, other.recyclerView);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static LinkageBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LinkageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.activity_linkage_recycler_view, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /** Throws NullPointerException naming the first required view that the layout lacks. */
    public static LinkageBinding bind(View view) {
        // rv_left_list becomes rvLeftList and modeList, and rv_right_list becomes recyclerView and
        // websiteList.
        int[] ids = {R.id.cl_recycler_parent, R.id.iv_linkage_back, R.id.rv_left_list, R.id.rv_right_list};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(view, ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(ids[i]));
            }
        }
        return new LinkageBinding((LinearLayout) view, (ConstraintLayout) views[0], (ImageView) views[1], (RecyclerView) views[2], (RecyclerView) views[3]);
    }
}
