/*
 * Binds layout_square: a rounded image, two image views and a text under a ConstraintLayout root.
 * Both inflate overloads end in bind, which looks up the four ids and casts them in array order.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;
import app.viewbinding.LayoutBinding;
import com.makeramen.roundedimageview.RoundedImageView;
import com.telrilix.securebrowser.R;

/**
 * Immutable holder; getRoot returns the ConstraintLayout that bind received.
 */
public final class LayoutSquareBinding implements LayoutBinding {
    private final ConstraintLayout rootView;
    public final RoundedImageView riv;
    public final ImageView hot;
    public final ImageView tvAd;
    public final TextView text;

    public LayoutSquareBinding(ConstraintLayout root, RoundedImageView riv, ImageView hot, ImageView tvAd, TextView text) {
        this.rootView = root;
        this.riv = riv;
        this.hot = hot;
        this.tvAd = tvAd;
        this.text = text;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static LayoutSquareBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LayoutSquareBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.layout_square, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        // When attachToParent is true the view is already in parent by now, and bind still
        // searches from the inflated root.
        return bind(view);
    }

    /** Throws NullPointerException naming the first required view that the layout lacks. */
    public static LayoutSquareBinding bind(View view) {
        // Found only below the root: findChildViewById checks the root's children and their
        // descendants, never the root itself.
        int[] ids = {R.id.riv, R.id.hot, R.id.tv_ad, R.id.text};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(view, ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(ids[i]));
            }
        }
        return new LayoutSquareBinding((ConstraintLayout) view, (RoundedImageView) views[0], (ImageView) views[1], (ImageView) views[2], (TextView) views[3]);
    }
}
