package app.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.viewpager2.widget.ViewPager2;

import com.telrilix.securebrowser.dotsindicator.DotsIndicator;

import app.viewbinding.LayoutBinding;

/**
 * Binding for a pager with previous, next and close buttons and a dots indicator, all under a
 * LinearLayout that getRoot returns.
 */
public final class PagerControlsBinding implements LayoutBinding {
    public final ImageButton closeButton;
    public final DotsIndicator dotsIndicator;
    public final ImageButton nextButton;
    public final ViewPager2 pager;
    public final ImageButton previousButton;
    public final LinearLayout rootLayout;

    /**
     * Parameter order differs from field order; callers must follow this signature.
     */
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
}
