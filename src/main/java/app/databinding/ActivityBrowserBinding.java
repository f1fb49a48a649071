/*
 * View binding for activity_browser. inflate creates the layout without attaching it, bind looks
 * up eight required children and stops at the first missing one, and the constructor stores those
 * children together with alias fields that point at the same objects.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ViewFlipper;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;
import app.databinding.HomeContentBinding;
import app.viewbinding.LayoutBinding;
import com.telrilix.securebrowser.R;
import com.telrilix.securebrowser.widget.FindInPageBar;

/** The browser screen: top and bottom bar flippers (home page child 0, web page child 1), the web container, the home content and the find bar. */
public class ActivityBrowserBinding implements LayoutBinding {
    private final ConstraintLayout rootView;
    public final ViewFlipper topFlipper;
    public final FindInPageBar findBar;
    public final FrameLayout webContainer;
    /**
     * Wraps the home_layout child in its own binding instead of holding the raw view.
     */
    public final HomeContentBinding suggestions;
    public final ImageView imgMask;
    public final View pageInfoView;
    public final ImageView circleButton;
    public final ViewFlipper bottomFlipper;
    /**
     * The last four fields are aliases: homeLayout is the same binding as suggestions, omnibox and
     * findInPageBar are the same bar as findBar, and contentLayout is the same view as
     * webContainer.
     */
    public final HomeContentBinding homeLayout;
    public final FindInPageBar omnibox;
    public final FindInPageBar findInPageBar;
    public final FrameLayout contentLayout;

    protected ActivityBrowserBinding(ConstraintLayout root, ViewFlipper topFlipper, FindInPageBar findBar, FrameLayout webContainer, HomeContentBinding suggestions, ImageView imgMask, View pageInfoView, ImageView circleButton, ViewFlipper bottomFlipper) {
        this.rootView = root;
        this.topFlipper = topFlipper;
        this.findBar = findBar;
        this.webContainer = webContainer;
        this.suggestions = suggestions;
        this.imgMask = imgMask;
        this.pageInfoView = pageInfoView;
        this.circleButton = circleButton;
        this.bottomFlipper = bottomFlipper;
        this.homeLayout = suggestions;
        this.omnibox = findBar;
        this.findInPageBar = findBar;
        this.contentLayout = webContainer;
    }

    /**
     * Reruns the main constructor on the other binding's fields, so the aliases are rebuilt and
     * both bindings share the same view objects.
     */
    protected ActivityBrowserBinding(ActivityBrowserBinding other) {
        this(other.rootView, other.topFlipper, other.findBar, other.webContainer, other.suggestions, other.imgMask, other.pageInfoView, other.circleButton, other.bottomFlipper);
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ActivityBrowserBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityBrowserBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the parent's layout params apply while the
        // layout's own root is still returned; parent must be non-null when attachToParent is
        // true.
        View view = inflater.inflate(R.layout.activity_browser, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /** Throws NullPointerException naming the first required view that the layout lacks. */
    public static ActivityBrowserBinding bind(View view) {
        // The id order matches the constructor's argument order and views are cast by position, so
        // adding an id means updating both places.
        int[] ids = {R.id.top_flipper, R.id.find_bar, R.id.web_container, R.id.home_layout, R.id.img_mask, R.id.page_info_view, R.id.circle_button, R.id.bottom_flipper};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(view, ids[i]);
            if (views[i] == null) {
                // getResourceName turns the numeric id into its package:type/name form for the
                // message.
                throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(ids[i]));
            }
        }
        // The bound view must itself be a ConstraintLayout, or the cast throws ClassCastException.
        return new ActivityBrowserBinding((ConstraintLayout) view, (ViewFlipper) views[0], (FindInPageBar) views[1], (FrameLayout) views[2], HomeContentBinding.bind(views[3]), (ImageView) views[4], (View) views[5], (ImageView) views[6], (ViewFlipper) views[7]);
    }
}
