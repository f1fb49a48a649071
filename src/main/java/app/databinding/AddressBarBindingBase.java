/*
 * Abstract binding base for the address bar and search layouts. It holds final references to the
 * bar's views, which a subclass passes in, and hands the root view to BindingBase. The static bind
 * delegates to FragmentSearchBinding.bind. The getters expose selected views under other names;
 * for example, getGo returns titleView and getCancel returns statusView.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.makeramen.roundedimageview.RoundedImageView;
import com.telrilix.securebrowser.page.search.ui.awesomebar.BrowserAwesomeBar;
import com.telrilix.securebrowser.page.search.ui.inlineautocomplete.InlineAutocompleteEditText;

import databind.BindingBase;

public abstract class AddressBarBindingBase extends BindingBase {
    public static final int INVALID_ID = 0;

    public final BrowserAwesomeBar awesomeBar;

    public final TextView titleView;
    public final ConstraintLayout rootLayout;

    public final TextView hintView;
    public final RoundedImageView faviconView;

    public final ImageView iconView;
    public final LinearLayout container;

    public final TextView urlView;
    public final LinearLayout leftContainer;

    public final TextView footerView;
    public final ImageView closeView;

    public final TextView statusView;

    public final LinearLayout rightContainer;

    public final InlineAutocompleteEditText inputView;

    /**
     * Parameters come in a different order from the field declarations, so a subclass must follow
     * this parameter list, not the field order.
     */
    public  AddressBarBindingBase(final View view, final BrowserAwesomeBar awesomeBar, final TextView titleView,
                                  final ConstraintLayout rootLayout, final ImageView closeView, final LinearLayout leftContainer, final TextView footerView,
                                  final RoundedImageView faviconView, final LinearLayout rightContainer, final LinearLayout container,
                                  final TextView statusView, final ImageView iconView, final InlineAutocompleteEditText inputView,
                                  final TextView hintView, final TextView urlView) {
        // BindingBase receives the root view before any view field is assigned.
        super(view);
        this.awesomeBar = awesomeBar;
        this.titleView = titleView;
        this.rootLayout = rootLayout;
        this.closeView = closeView;
        this.leftContainer = leftContainer;
        this.footerView = footerView;
        this.faviconView = faviconView;
        this.rightContainer = rightContainer;
        this.container = container;
        this.statusView = statusView;
        this.iconView = iconView;
        this.inputView = inputView;
        this.hintView = hintView;
        this.urlView = urlView;
    }

    /** Binds a view inflated from fragment_search or address_bar. */
    public static AddressBarBindingBase bind(View view) {
        return FragmentSearchBinding.bind(view);
    }

    public InlineAutocompleteEditText getSearchText() {
        return inputView;
    }

    public RoundedImageView getIvSearchEngine() {
        return faviconView;
    }

    /**
     * Returns the root ConstraintLayout itself, not a child of it.
     */
    public ConstraintLayout getClWebInfo() {
        return rootLayout;
    }

    /**
     * The Go control is the view stored as titleView.
     */
    public TextView getGo() {
        return titleView;
    }

    /**
     * The Cancel control is the view stored as statusView.
     */
    public TextView getCancel() {
        return statusView;
    }

    /**
     * The Search control is the view stored as urlView.
     */
    public TextView getSearch() {
        return urlView;
    }
}
