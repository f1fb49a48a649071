/*
 * Plain holder for a ConstraintLayout root, its RecyclerView and an empty-state TextView. It does
 * no lookups, so the caller passes all three views, and getRoot returns the root.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.viewbinding.LayoutBinding;

public final class ListWithEmptyBinding implements LayoutBinding {
    public final TextView emptyView;
    public final RecyclerView recyclerView;
    public final ConstraintLayout rootLayout;

    public ListWithEmptyBinding(final ConstraintLayout rootLayout, final RecyclerView recyclerView, final TextView emptyView) {
        this.rootLayout = rootLayout;
        this.recyclerView = recyclerView;
        this.emptyView = emptyView;
    }

    @Override
    public final View getRoot() {
        return this.rootLayout;
    }
}
