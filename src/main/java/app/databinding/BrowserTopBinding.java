/*
 * Holds references to the browser's top-bar views without inflating or looking anything up, so
 * whoever builds it must pass every view in. Several public names point at one shared view, so
 * code using any of those names changes the same widget.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.viewbinding.LayoutBinding;

/** The top bar of a web page: VPN state, site security, address, reload and load progress. */
public final class BrowserTopBinding implements LayoutBinding {
    private final ConstraintLayout rootView;
    public final ImageView vpnIcon;
    public final ImageView homeView;
    public final ImageView bookmarkButton;
    public final LinearLayout actionButton;
    public final TextView vpnText;
    public final TextView topLabel;
    public final LinearLayout topBackground;
    public final ProgressBar progressBar;
    public final ImageView reloadIcon;
    public final ImageView reloadButton;
    public final ImageView securityIcon;
    public final ConstraintLayout topBar;
    public final TextView addressBar;
    /** The bar's root, for posting work to the view's queue. */
    public final ConstraintLayout container;

    /**
     * Each argument fills one or more fields. homeView and bookmarkButton both point at vpnIcon,
     * topLabel at vpnText, reloadButton at reloadIcon, actionButton at vpnLayout and topBackground
     * at reloadLayout. Hiding homeView therefore hides vpnIcon too.
     */
    public BrowserTopBinding(ConstraintLayout root, ImageView vpnIcon, LinearLayout vpnLayout, TextView vpnText,
                             LinearLayout reloadLayout, ProgressBar progressBar, ImageView reloadIcon, ImageView securityIcon,
                             ConstraintLayout topBar, TextView addressBar) {
        this.rootView = root;
        this.vpnIcon = vpnIcon;
        this.homeView = vpnIcon;
        this.bookmarkButton = vpnIcon;
        this.actionButton = vpnLayout;
        this.vpnText = vpnText;
        this.topLabel = vpnText;
        this.topBackground = reloadLayout;
        this.progressBar = progressBar;
        this.reloadIcon = reloadIcon;
        this.reloadButton = reloadIcon;
        this.securityIcon = securityIcon;
        this.topBar = topBar;
        this.addressBar = addressBar;
        // container and getRoot hand back the same root view.
        this.container = root;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
