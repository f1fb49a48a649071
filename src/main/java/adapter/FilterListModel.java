/*
 * Sets up a DelegateAdapter that renders view type 10 through WebsiteItemDelegate and type 11
 * through DateTitleDelegate. It starts with an empty options map and builds its item source
 * lazily.
 */
package adapter;

import app.browser.DeferredAction;
import app.browser.ListenerDispatcher;
import app.ui.LoadingDialogFactory;
import recycler.DelegateAdapter;

import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.MapsKt;

public final class FilterListModel extends DelegateAdapter {
    /**
     * Kotlin's lazy runs the DeferredAction once, on the first getValue call, and returns the
     * cached result after that.
     */
    public final Lazy lazyItems = LazyKt.lazy(new DeferredAction(this, 12));
    public ListenerDispatcher adapter;
    public Map options;

    public FilterListModel() {
        // Starts as an empty map rather than null, so it can be read before anything assigns it.
        this.options = MapsKt.emptyMap();
        this.addItemType(10, new WebsiteItemDelegate(this));

        this.addItemType(11, new DateTitleDelegate());
        setItemViewTypeListener(new LoadingDialogFactory(10));
    }
}
