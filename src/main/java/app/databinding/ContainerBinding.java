/*
 * View binding for several layouts, which kind tells apart. Only the six-argument constructor,
 * used by bind with kind 2, fills ivIcon, ivHot, title, subtitle and view. The kind-taking
 * constructor and the ConstraintLayout constructor (kind 3) store just the container, so those
 * fields stay null for them. getRoot casts the container to LinearLayout for kinds 0 to 2 and to
 * ConstraintLayout otherwise.
 */
package app.databinding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.telrilix.securebrowser.widget.CornersGifView;

import com.telrilix.securebrowser.R;
import app.viewbinding.LayoutBinding;

public final class ContainerBinding implements LayoutBinding {

    public final int kind;

    public final ViewGroup container;

    /**
     * Mutable fields set only by the kind 2 constructor; they are null for every other
     * construction path.
     */
    public ImageView ivIcon;
    public ImageView ivHot;
    public TextView title;
    public TextView subtitle;
    public View view;

    public ContainerBinding(LinearLayout container,  ImageView imageView, View firstView, TextView secondView,
                            View thirdView, int kind) {

        this.kind = kind;
        this.container = container;
    }

    public ContainerBinding(LinearLayout container, ImageView imageView, CornersGifView gifView, TextView titleView,
                            TextView subtitleView, View footerView) {
        kind = 2;

        this.container = container;
        this.ivIcon = imageView;
        // The gif view is held through its ImageView type.
        this.ivHot = gifView;
        this.title = titleView;
        this.subtitle = subtitleView;
        this.view = footerView;
    }

    public ContainerBinding(final ConstraintLayout container, final TextView titleView, final TextView subtitleView) {
        kind = 3;

        this.container = container;
    }

    @Override
    public final View getRoot() {
        switch (kind) {

            case 0: {
                return (LinearLayout) container;
            }

            case 1: {
                return (LinearLayout) container;
            }

            case 2: {
                return (LinearLayout) container;
            }

            default: {
                return (ConstraintLayout) container;
            }

        }
    }

    /** Binds container: icon, hot badge, title, subtitle and footer in a LinearLayout (kind 2). */
    public static ContainerBinding bind(View view) {
        // The id order matches the constructor: icon, hot badge, title, subtitle, footer.
        int[] ids = {R.id.iv_icon, R.id.iv_hot, R.id.title, R.id.subtitle, R.id.view_footer};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = androidx.viewbinding.ViewBindings.findChildViewById(view, ids[i]);
            // The loop stops at the first missing id, so only that resource is named.
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(ids[i]));
            }
        }
        // The cast of views[1] to CornersGifView throws ClassCastException if the layout holds
        // another view type there.
        return new ContainerBinding((LinearLayout) view, (ImageView) views[0], (CornersGifView) views[1], (TextView) views[2],
                (TextView) views[3], views[4]);
    }
}
