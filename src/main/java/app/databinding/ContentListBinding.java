/*
 * Plain holder for a ConstraintLayout root and its RecyclerView. It looks up no views, so callers
 * supply both, and getRoot returns the root layout.
 */
package app.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.viewbinding.LayoutBinding;

public final class ContentListBinding implements LayoutBinding {
    public final RecyclerView recyclerView;
    public final ConstraintLayout rootLayout;

    public ContentListBinding(ConstraintLayout rootLayout, RecyclerView recyclerView) {
        this.rootLayout = rootLayout;
        this.recyclerView = recyclerView;
    }

    @Override
    public final View getRoot() {
        return this.rootLayout;
    }
}
