package app.databinding;

import android.view.View;
import android.widget.ImageView;


import com.gongwen.marqueen.MarqueeView;

import app.viewbinding.LayoutBinding;

/**
 * One binding for both home-page bars, built from seven views in a fixed order. The top bar passes
 * (root, avatar = engine icon, search box, VPN icon, icons view, marquee, scan button); the bottom bar passes
 * (root, root, menu, search, bookmarks, tabs, tab count). Each bar reads only its own names.
 */
public final class HomepageBinding implements LayoutBinding {
    private final View rootView;
    public final View fakeSearchBox;
    public final View bottomBar;
    public final View avatarView;
    public final View searchEngineIcon;
    public final View searchLabelCenter;
    public final View searchBar;
    public final View menuButton;
    public final View iconButton;
    public final View iconsView;
    public final View actionView;
    public final View tabCountView;
    public final View bottomLabel;
    private final View slot4;
    private final View slot5;
    private final View slot6;

    public HomepageBinding(View root, View second, View third, View fourth, View fifth, View sixth, View seventh) {
        this.rootView = root;
        this.fakeSearchBox = root;
        this.bottomBar = root;
        this.avatarView = second;
        this.searchEngineIcon = second;
        this.searchLabelCenter = second;
        this.searchBar = third;
        this.menuButton = third;
        this.iconButton = fourth;
        this.iconsView = fifth;
        this.actionView = seventh;
        this.tabCountView = seventh;
        this.bottomLabel = seventh;
        this.slot4 = fourth;
        this.slot5 = fifth;
        this.slot6 = sixth;
    }

    public ImageView getVpnIcon() {
        return (ImageView) slot4;
    }

    public ImageView getSearchButton() {
        return (ImageView) slot4;
    }

    public ImageView getBookmarksButton() {
        return (ImageView) slot5;
    }

    public ImageView getTabsButton() {
        return (ImageView) slot6;
    }

    public MarqueeView getMarqueeView() {
        return (MarqueeView) slot6;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
