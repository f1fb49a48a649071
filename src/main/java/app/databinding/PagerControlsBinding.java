/*
 * View binding for a pager screen. bind looks up the dots indicator, the previous, next and close
 * buttons, and the ViewPager2 under a LinearLayout root, then stores them in final fields. getRoot
 * returns that root. The fields are fixed once bind succeeds, and a failed bind throws before any
 * binding object exists.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.viewpager2.widget.ViewPager2;

import com.telrilix.securebrowser.dotsindicator.DotsIndicator;

import com.telrilix.securebrowser.R;
import app.viewbinding.LayoutBinding;

public final class PagerControlsBinding implements LayoutBinding {
    public final ImageButton closeButton;
    public final DotsIndicator dotsIndicator;
    public final ImageButton nextButton;
    public final ViewPager2 pager;
    public final ImageButton previousButton;
    public final LinearLayout rootLayout;

    public PagerControlsBinding(final LinearLayout rootLayout, final DotsIndicator dotsIndicator, final ImageButton previousButton, final ImageButton nextButton, final ImageButton closeButton, final ViewPager2 pager) {
        this.rootLayout = rootLayout;
        this.dotsIndicator = dotsIndicator;
        this.previousButton = previousButton;
        this.nextButton = nextButton;
        this.closeButton = closeButton;
        this.pager = pager;
    }

    @Override
    public final View getRoot() {
        return this.rootLayout;
    }

    /** Binds bottom_menu_dialog: the pager with its dots and previous, next and close buttons. */
    public static PagerControlsBinding bind(View view) {
        // The id order matches the constructor after the root: dots, previous, next, close, pager.
        int[] ids = {R.id.dots_indicator, R.id.ib_previous, R.id.ib_next, R.id.ib_close, R.id.pager};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = androidx.viewbinding.ViewBindings.findChildViewById(view, ids[i]);
            if (views[i] == null) {
                // The loop stops at the first missing id, so the message names only that resource
                // and later ids go unchecked.
                throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(ids[i]));
            }
        }
        // Casting view to LinearLayout throws ClassCastException if the root is another type.
        return new PagerControlsBinding((LinearLayout) view, (DotsIndicator) views[0], (ImageButton) views[1],
                (ImageButton) views[2], (ImageButton) views[3], (ViewPager2) views[4]);
    }
}
