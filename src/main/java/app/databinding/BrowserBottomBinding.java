/*
 * Binding of the web page bottom bar, built directly from views found by the caller. Several
 * fields alias others instead of holding separate views.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;


import app.viewbinding.LayoutBinding;

/** The bottom bar of a web page: back, forward, home, extra, menu and tabs with their count. */
public final class BrowserBottomBinding implements LayoutBinding {
    private final LinearLayout rootView;
    public final LinearLayout leftBackground;
    public final ImageView backButton;
    public final ImageView forwardButton;
    public final ImageView homeButton;
    public final ImageView rightIcon;
    public final ImageView menuButton;
    public final ImageView leftIcon;
    public final ImageView tabsButton;
    public final TextView tabCountText;
    public final TextView leftLabel;

    /**
     * Arguments fill fields by position; menuButton comes before extraButton here.
     */
    public BrowserBottomBinding(LinearLayout root, LinearLayout background, ImageView backButton, ImageView forwardButton,
                                ImageView homeButton, ImageView menuButton, ImageView extraButton, ImageView tabsButton,
                                TextView tabCountText) {
        this.rootView = root;
        this.leftBackground = background;
        this.backButton = backButton;
        this.forwardButton = forwardButton;
        this.homeButton = homeButton;
        // rightIcon is the same view as homeButton, so changes made through either field affect
        // one icon.
        this.rightIcon = homeButton;
        this.menuButton = menuButton;
        // leftIcon holds the extraButton argument.
        this.leftIcon = extraButton;
        this.tabsButton = tabsButton;
        this.tabCountText = tabCountText;
        // leftLabel is the same TextView as tabCountText, so setting its text changes the tab
        // count shown.
        this.leftLabel = tabCountText;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
