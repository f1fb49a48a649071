/*
 * View binding for an item with three images, a title and a subtitle under a ConstraintLayout
 * root. inflate inflates the layout without attaching it and looks up the five children in turn,
 * each only after the previous one was found. idx always holds the id currently being looked up,
 * so when a lookup returns null the exception names exactly that id. getRoot returns the root
 * layout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.util2.ViewFinder;
import app.viewbinding.LayoutBinding;

public final class ThumbnailItemBinding implements LayoutBinding {

    public final ImageView imageView1;
    public final ImageView imageView2;
    public final ImageView imageView3;
    public final TextView subtitleView;

    public final TextView titleView;

    public final ConstraintLayout rootView;

    public ThumbnailItemBinding(ConstraintLayout rootView,  ImageView imageView1, ImageView imageView2,
                                 ImageView imageView3, TextView titleView, TextView subtitleView) {
        this.rootView = rootView;

        this.imageView1 = imageView1;
        this.imageView2 = imageView2;
        this.imageView3 = imageView3;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }
    public static ThumbnailItemBinding inflate(LayoutInflater inflator, ViewGroup parent) {

        // Not attached; the parent only supplies layout parameters, and the caller must add the
        // root itself.
        View root = inflator.inflate(2131558447, parent, false);

        // Starts at the first id and is moved forward before each later lookup.
        int idx = 2131362214;

        ImageView imageView1 = (ImageView) ViewFinder.findChildViewById(root, 2131362214);
        if (imageView1 != null) {
            // Example: if imageView2 is missing, idx already holds its id, so the message names it
            // and not the first image.
            idx = 2131362225;
            ImageView imageView2 = (ImageView) ViewFinder.findChildViewById(root, 2131362225);
            if (imageView2 != null) {
                idx = 2131362234;
                ImageView imageView3 = (ImageView) ViewFinder.findChildViewById(root, 2131362234);
                if (imageView3 != null) {
                    idx = 2131362666;
                    TextView title = (TextView) ViewFinder.findChildViewById(root, 2131362666);
                    if (title != null) {
                        idx = 2131362684;

                        TextView subtitle = (TextView) ViewFinder.findChildViewById(root, 2131362684);

                        if (subtitle != null) {

                            // Reached only when all five lookups succeed.
                            return new ThumbnailItemBinding((ConstraintLayout) root, imageView1, imageView2, imageView3, title, subtitle);
                        }
                    }
                }
            }
        }

        // Every failed lookup falls through to here with idx holding the missing id.
        String resName = root.getResources().getResourceName(idx);
        throw new NullPointerException("Missing required view with ID: ".concat(resName));
    }

    @Override
    public final View getRoot() {
        return rootView;
    }
}
