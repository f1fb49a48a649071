package app.databinding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.telrilix.securebrowser.base.widget.RoundTextView;

import app.viewbinding.LayoutBinding;

public final class BannerBinding implements LayoutBinding {

    public final int kind;
    public final ViewGroup container;

    public final View firstView;
    public final View secondView;

    public final View thirdView;
    public final View fourthView;

    /**
     * The caller chooses kind, and it must match the cast in getRoot: 1 and 2 need a
     * ConstraintLayout, every other value a RelativeLayout, or getRoot throws ClassCastException.
     */
    public BannerBinding(final ViewGroup container, final View firstView,
                          final View secondView, final View thirdView, final View fourthView, int kind) {
        this.kind = kind;
        this.container = container;

        this.firstView = firstView;
        this.secondView = secondView;

        this.thirdView = thirdView;
        this.fourthView = fourthView;
    }

    public BannerBinding(final RelativeLayout container, final ImageView imageView, final RoundTextView postView, final TextView titleView,
                          final TextView authorView) {
        // Kind 4 falls to the default branch, which matches the RelativeLayout given here.
        kind = 4;

        this.container = container;

        // The post view becomes firstView and the image secondView, the reverse of the parameter
        // order.
        this.firstView = postView;
        this.secondView = imageView;

        this.thirdView = titleView;
        this.fourthView = authorView;
    }

    @Override
    public final View getRoot() {
        switch (kind) {
            case 0: {
               return (RelativeLayout) container;
            }

            case 1: {
                return (ConstraintLayout) container;
            }

            case 2: {
                return (ConstraintLayout) container;
            }

            case 3: {
               return (RelativeLayout) container;
            }

            default: {
                return (RelativeLayout) container;
            }

        }
    }
}
