/*
 * Binds layout_home_content: a FrameLayout root holding a main layout, a list and two view stubs.
 * inflate always goes through bind, which stops at the first absent id, so every binding it
 * returns has all fields set.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;
import app.viewbinding.LayoutBinding;
import com.telrilix.securebrowser.R;

public final class HomeContentBinding implements LayoutBinding {
    private final FrameLayout rootView;
    public final ConstraintLayout mainLayout;
    public final RecyclerView rvList;
    /**
     * These are ViewStubs: once one is inflated it takes itself out of the tree, and this
     * reference no longer points at what is shown.
     */
    public final ViewStub viewStub;
    public final ViewStub viewStubError;

    public HomeContentBinding(FrameLayout root, ConstraintLayout mainLayout, RecyclerView rvList, ViewStub viewStub, ViewStub viewStubError) {
        this.rootView = root;
        this.mainLayout = mainLayout;
        this.rvList = rvList;
        this.viewStub = viewStub;
        this.viewStubError = viewStubError;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static HomeContentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static HomeContentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated unattached and added afterwards, so bind searches from the layout's own root
        // either way.
        View view = inflater.inflate(R.layout.layout_home_content, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /** Throws NullPointerException naming the first required view that the layout lacks. */
    public static HomeContentBinding bind(View view) {
        // Ids in the order of the casts below: index 2 becomes viewStub and index 3 becomes
        // viewStubError.
        int[] ids = {R.id.main_layout, R.id.rv_list, R.id.view_stub, R.id.view_stub_error};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(view, ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(ids[i]));
            }
        }
        return new HomeContentBinding((FrameLayout) view, (ConstraintLayout) views[0], (RecyclerView) views[1], (ViewStub) views[2], (ViewStub) views[3]);
    }
}
