/*
 * Data-binding class for the search screen. bind maps the inflated views into sixteen slots
 * through viewsWithIds, builds the binding, then marks it dirty and asks for a rebind. The only
 * binding state is dirtyFlags, guarded by the binding's own lock: executeBindings clears it and
 * hasPendingBindings reports whether it is still set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.makeramen.roundedimageview.RoundedImageView;
import com.telrilix.securebrowser.R;
import com.telrilix.securebrowser.page.search.ui.awesomebar.BrowserAwesomeBar;
import com.telrilix.securebrowser.page.search.ui.inlineautocomplete.InlineAutocompleteEditText;

/** The search screen (layouts fragment_search and address_bar), its views found by the ids below. */
public final class FragmentSearchBinding extends AddressBarBindingBase {
    /**
     * Maps each view id to its slot in bind's array; the static block below fills it before any
     * bind call can run.
     */
    public static final SparseIntArray viewsWithIds = new SparseIntArray();

    /**
     * Non-zero means bindings are pending. It starts at -1, bind sets it to 1 and executeBindings
     * resets it to 0, so hasPendingBindings answers true, true, then false.
     */
    public long dirtyFlags = -1L;

    public FragmentSearchBinding(View view, BrowserAwesomeBar awesomeBar, TextView titleView, ConstraintLayout rootLayout,
                                 ImageView closeView, LinearLayout leftContainer, TextView footerView, RoundedImageView faviconView,
                                 LinearLayout rightContainer, LinearLayout container, TextView statusView, ImageView iconView,
                                 InlineAutocompleteEditText inputView, TextView hintView, TextView urlView) {
        super(view, awesomeBar, titleView, rootLayout, closeView, leftContainer, footerView, faviconView, rightContainer,
                container, statusView, iconView, inputView, hintView, urlView);
    }

    public static FragmentSearchBinding bind(View view) {
        Object[] views = new Object[16];
        // The casts below pick slots in constructor order; for example, slot 15 becomes the
        // awesome bar and slot 4 the autocomplete input.
        mapBindings(view, views, viewsWithIds, true);
        FragmentSearchBinding binding = new FragmentSearchBinding(view, (BrowserAwesomeBar) views[15], (TextView) views[7],
                (ConstraintLayout) views[10], (ImageView) views[6], (LinearLayout) views[0], (TextView) views[8],
                (RoundedImageView) views[3], (LinearLayout) views[12], (LinearLayout) views[11], (TextView) views[9],
                (ImageView) views[2], (InlineAutocompleteEditText) views[4], (TextView) views[13], (TextView) views[14]);
        // Drops the root's tag once the views are mapped.
        view.setTag(null);
        // Written under the same lock that executeBindings and hasPendingBindings take, since a
        // plain long write is not atomic in Java.
        synchronized (binding) {
            binding.dirtyFlags = 1L;
        }
        binding.requestRebind();
        return binding;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    static {
        viewsWithIds.put(R.id.ll_search_bar, 1);
        viewsWithIds.put(R.id.iv_clear_text, 2);
        viewsWithIds.put(R.id.riv_favicon, 3);
        viewsWithIds.put(R.id.et_search_text, 4);
        viewsWithIds.put(R.id.iv_search_engine_arrow, 5);
        viewsWithIds.put(R.id.iv_close_web_info, 6);
        viewsWithIds.put(R.id.tv_go, 7);
        viewsWithIds.put(R.id.tv_web_url, 8);
        viewsWithIds.put(R.id.tv_search_cancel, 9);
        viewsWithIds.put(R.id.cl_web_info, 10);
        viewsWithIds.put(R.id.ll_search_container, 11);
        viewsWithIds.put(R.id.ll_right, 12);
        viewsWithIds.put(R.id.tv_web_title, 13);
        viewsWithIds.put(R.id.tv_search, 14);
        viewsWithIds.put(R.id.awesome_bar, 15);
    }
}
