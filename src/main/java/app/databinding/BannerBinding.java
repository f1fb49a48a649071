/*
 * View binding shared by several layouts, which kind tells apart. The general constructor stores
 * any container and four views with a kind chosen by the caller, while the five-argument
 * constructor fixes kind 4 for the notice dialog. bind and inflate look up each required child by
 * id in a fixed order and throw NullPointerException naming the first missing resource. getRoot
 * casts the container to ConstraintLayout for kinds 1 and 2 and to RelativeLayout for every other
 * kind.
 */
package app.databinding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.telrilix.securebrowser.base.widget.RoundTextView;

import com.telrilix.securebrowser.R;
import app.viewbinding.LayoutBinding;

public final class BannerBinding implements LayoutBinding {

    /**
     * 0 from bind, 4 from the notice constructor, and any value a caller gives the general
     * constructor; getRoot picks its cast from it.
     */
    public final int kind;
    public final ViewGroup container;

    public final View firstView;
    public final View secondView;

    public final View thirdView;
    public final View fourthView;

    public BannerBinding(final ViewGroup container, final View firstView,
                          final View secondView, final View thirdView, final View fourthView, int kind) {
        this.kind = kind;
        this.container = container;

        this.firstView = firstView;
        this.secondView = secondView;

        this.thirdView = thirdView;
        this.fourthView = fourthView;
    }

    /**
     * firstView takes the action button and secondView the image, the reverse of the parameter
     * order. For inflate, this makes firstView the action button and secondView the close image.
     */
    public BannerBinding(final RelativeLayout container, final ImageView imageView, final RoundTextView postView, final TextView titleView,
                          final TextView authorView) {
        kind = 4;

        this.container = container;

        this.firstView = postView;
        this.secondView = imageView;

        this.thirdView = titleView;
        this.fourthView = authorView;
    }

    @Override
    public final View getRoot() {
        switch (kind) {
            case 0: {
               // A container of another class throws ClassCastException here.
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

    /** Binds browser_item_view: a RelativeLayout with icon, action image, title and URL (kind 0). */
    public static BannerBinding bind(View view) {
        // The id order fixes the fields: icon becomes firstView, action secondView, title
        // thirdView and URL fourthView.
        int[] ids = {R.id.riv_visit_icon, R.id.iv_visit_action, R.id.tv_visit_title, R.id.tv_visit_url};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = androidx.viewbinding.ViewBindings.findChildViewById(view, ids[i]);
            // The loop stops at the first missing id, so the message names that one and later ids
            // go unchecked.
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(ids[i]));
            }
        }
        return new BannerBinding((RelativeLayout) view, views[0], views[1], views[2], views[3], 0);
    }

    /** Inflates dialog_notice_text: close image, action button, content and title (kind 4). */
    public static BannerBinding inflate(android.view.LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching, so the lookups start at the layout's own root and parent
        // only supplies layout parameters.
        View view = inflater.inflate(R.layout.dialog_notice_text, parent, false);
        if (attachToParent) {
            // The view is added before its children are checked, so on a missing id it stays
            // attached when the exception is thrown.
            parent.addView(view);
        }
        int[] ids = {R.id.iv_notice_close, R.id.rtv_notice_action, R.id.tv_notice_content, R.id.tv_notice_title};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = androidx.viewbinding.ViewBindings.findChildViewById(view, ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(ids[i]));
            }
        }
        // The casts throw ClassCastException if the dialog layout holds other view types at these
        // ids.
        return new BannerBinding((RelativeLayout) view, (ImageView) views[0], (RoundTextView) views[1], (TextView) views[2], (TextView) views[3]);
    }
}
