/*
 * View binding for two layouts that each hold a container and two child views, which kind tells
 * apart. inflate builds kind 0 from the base fragment layout and inflateImageNotice builds kind 1
 * from the image notice dialog. Each inflates without attaching, adds the view to the parent if
 * asked, then finds the required children and throws NullPointerException naming a missing id.
 * toolbar always refers to the same view as secondView. getRoot casts the container to
 * ConstraintLayout for kind 0 and to RelativeLayout otherwise.
 */
package app.databinding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.viewbinding.LayoutBinding;

public final class ContainerPairBinding implements LayoutBinding {

    public final int kind;
    public final ViewGroup container;

    public final View firstView;
    public final View secondView;
    /**
     * Set from secondView in the constructor; for kind 1 it refers to the notice image.
     */
    public final View toolbar;

    public ContainerPairBinding(final ViewGroup container, final View firstView, final View secondView, int kind) {
        this.kind = kind;

        this.container = container;

        this.firstView = firstView;
        this.secondView = secondView;
        this.toolbar = secondView;
    }

    @Override
    public final View getRoot() {
        switch (kind) {
            case 0:
                return (ConstraintLayout) container;
            default:
                return (RelativeLayout) container;
        }
    }

    /**
     * Inflates layout_base_fragment: the content frame (firstView) under the toolbar (secondView) in
     * a ConstraintLayout (kind 0).
     */
    public static ContainerPairBinding inflate(android.view.LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Not attached, so the lookups below start at the layout's own root.
        View view = inflater.inflate(com.telrilix.securebrowser.R.layout.layout_base_fragment, parent, false);
        if (attachToParent) {
            // The view is added before its children are checked, so it stays attached if the
            // exception is thrown.
            parent.addView(view);
        }
        View content = androidx.viewbinding.ViewBindings.findChildViewById(view, com.telrilix.securebrowser.R.id.base_content);
        View toolbar = androidx.viewbinding.ViewBindings.findChildViewById(view, com.telrilix.securebrowser.R.id.base_toolbar_view);
        // Both lookups run before the check; when both views are missing, the content id is
        // reported.
        if (content == null || toolbar == null) {
            // Example: content found and toolbar null gives the toolbar id; both null gives the
            // content id.
            int id = content == null ? com.telrilix.securebrowser.R.id.base_content : com.telrilix.securebrowser.R.id.base_toolbar_view;
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        return new ContainerPairBinding((ConstraintLayout) view, content, toolbar, 0);
    }

    /** Inflates dialog_notice_image: a close button and the notice image in a RelativeLayout (kind 1). */
    public static ContainerPairBinding inflateImageNotice(android.view.LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(com.telrilix.securebrowser.R.layout.dialog_notice_image, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        // Order fixes the fields: the close button becomes firstView and the image becomes
        // secondView.
        int[] ids = {com.telrilix.securebrowser.R.id.iv_notice_image_close, com.telrilix.securebrowser.R.id.iv_notice_image};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = androidx.viewbinding.ViewBindings.findChildViewById(view, ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(ids[i]));
            }
        }
        // Kind 1 makes getRoot cast to RelativeLayout, matching the cast applied here.
        return new ContainerPairBinding((RelativeLayout) view, views[0], views[1], 1);
    }
}
