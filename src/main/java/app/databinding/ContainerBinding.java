package app.databinding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.telrilix.securebrowser.widget.CornersGifView;

import app.viewbinding.LayoutBinding;

public final class ContainerBinding implements LayoutBinding {

    public final int kind;

    public final ViewGroup container;

    /**
     * getRoot treats kinds 0 to 2 as LinearLayout and any other as ConstraintLayout, so this
     * constructor needs kind 0, 1 or 2.
     */
    public ContainerBinding(LinearLayout container,  ImageView imageView, View firstView, TextView secondView,
                            View thirdView, int kind) {

        this.kind = kind;
        this.container = container;
    }

    /**
     * Fixed kind 2 matches the LinearLayout container.
     */
    public ContainerBinding(LinearLayout container, ImageView imageView, CornersGifView gifView, TextView titleView,
                            TextView subtitleView, View footerView) {
        kind = 2;

        this.container = container;
    }

    /**
     * Kind 3 falls to the default branch, matching this ConstraintLayout container.
     */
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
}
