/*
 * View binding for layouts told apart by kind. inflate builds kind 0 from one inflated layout and
 * needs a single TextView child. bind builds kind 1 from a ConstraintLayout with an item
 * container, a message view and a delete icon, and sets itemContainer and imageView3, which stay
 * null for kind 0. getRoot casts the container to ConstraintLayout for kinds 0 and 1 and to
 * FrameLayout otherwise.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.util2.ViewFinder;
import app.viewbinding.LayoutBinding;

public final class EmptyStateBinding implements LayoutBinding {

    public final int kind;

    public final ViewGroup container;

    /**
     * A TextView for kind 0 and the item container LinearLayout for kind 1.
     */
    public final View contentView;

    public LinearLayout itemContainer;
    public ImageView imageView3;

    public EmptyStateBinding(ViewGroup container, TextView contentView, int kind) {
        this.kind = kind;
        this.container = container;

        this.contentView = contentView;
    }

    public static EmptyStateBinding inflate(LayoutInflater inflator, ViewGroup parent) {

        // Inflated without attaching, and never added to the parent here, so the caller must
        // attach the root.
        View root = inflator.inflate(2131558452, parent, false);

        TextView placeholder = (TextView) ViewFinder.findChildViewById(root, 2131362688);

        // Same id as the lookup above, kept only for the error message.
        int idx = 2131362688;

        // A null lookup falls through to the exception that names this id.
        if (placeholder != null) {
            return new EmptyStateBinding((ConstraintLayout) root, placeholder, 0);
        }

        String resName = root.getResources().getResourceName(idx);
        throw new NullPointerException("Missing required view with ID: ".concat(resName));
    }

    public EmptyStateBinding(ConstraintLayout container, LinearLayout contentView, TextView messageView) {
        kind = 1;

        this.container = container;
        this.contentView = contentView;
        this.itemContainer = contentView;

    }

    @Override
    public final View getRoot() {
        switch (kind) {
            case 0: {
                return (ConstraintLayout) container;
            }

            case 1: {
                return (ConstraintLayout) container;
            }

            default: {
                return (FrameLayout) container;
            }

        }
    }

    /** Binds empty_state: the list popup with its item container and delete icon (kind 1). */
    public static EmptyStateBinding bind(View root) {
        // Order matches what is used below: container as views[0], message as views[1], delete
        // icon as views[2].
        int[] ids = {com.telrilix.securebrowser.R.id.ll_item_container, com.telrilix.securebrowser.R.id.tv_popup_message,
                com.telrilix.securebrowser.R.id.iv_popup_delete};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewFinder.findChildViewById(root, ids[i]);
            if (views[i] == null) {
                // The first missing id stops the loop and is the one named.
                throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(ids[i])));
            }
        }
        EmptyStateBinding binding = new EmptyStateBinding((ConstraintLayout) root, (LinearLayout) views[0], (TextView) views[1]);
        // Set after construction because the constructor has no parameter for the icon.
        binding.imageView3 = (ImageView) views[2];
        return binding;
    }
}
