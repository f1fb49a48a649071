/*
 * View binding for two card layouts that share one set of fields, which kind tells apart. The
 * ConstraintLayout constructor sets kind 0 with a gif image, and the FrameLayout constructor sets
 * kind 1. The two constructors take title and subtitle in opposite orders. bind finds the gif
 * layout's three children by id and throws NullPointerException naming the first missing one.
 * getRoot casts the container back to the class the kind records.
 */
package app.databinding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.telrilix.securebrowser.widget.CornersGifView;

import com.telrilix.securebrowser.R;
import app.viewbinding.LayoutBinding;

public final class CardItemBinding implements LayoutBinding {

    public final ImageView imageView;

    /**
     * 0 from the ConstraintLayout constructor and 1 from the FrameLayout one; getRoot picks its
     * cast from it.
     */
    public final int kind;

    public final TextView titleView;
    public final ViewGroup container;

    /**
     * The subtitle comes before the title here, the reverse of the FrameLayout constructor.
     */
    public CardItemBinding(final ConstraintLayout container, final CornersGifView imageView, final TextView subtitleView, final TextView titleView) {
        kind = 0;

        this.container = container;
        this.imageView = imageView;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }

    public final TextView subtitleView;

    public CardItemBinding(final FrameLayout container, final ImageView imageView, final AppCompatTextView titleView, final TextView subtitleView) {
        kind = 1;

        this.container = container;
        this.imageView = imageView;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }

    @Override
    public final View getRoot() {
        switch (kind) {
            case 0: {
                return (ConstraintLayout) container;
            }

            default: {
                return (FrameLayout) container;
            }

        }
    }

    /** Binds browser_gifs: a ConstraintLayout with the gif image, subtitle and title. */
    public static CardItemBinding bind(View view) {
        // Ids follow the constructor's parameters after the root: image, subtitle, title.
        int[] ids = {R.id.iv_gif, R.id.tv_gif_subtitle, R.id.tv_gif_title};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = androidx.viewbinding.ViewBindings.findChildViewById(view, ids[i]);
            // The first missing id stops the loop and is the one named in the message.
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(ids[i]));
            }
        }
        // views[1] goes in as the subtitle and views[2] as the title, matching the id order.
        return new CardItemBinding((ConstraintLayout) view, (CornersGifView) views[0], (TextView) views[1], (TextView) views[2]);
    }
}
