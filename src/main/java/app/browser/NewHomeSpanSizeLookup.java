/*
 * Tells a GridLayoutManager how many columns each home shortcut item spans, reading the item at
 * the given position from the activity's shortcut adapter.
 */
package app.browser;

import com.telrilix.securebrowser.model.newhome.NewHomeDataBean;

import app.ui.list.BaseListAdapter;
import androidx.recyclerview.widget.GridLayoutManager;

public final class NewHomeSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final BrowserHomeBase activity;

    public NewHomeSpanSizeLookup(BrowserHomeBase activity) {
        this.activity = activity;
    }

    @Override
    public final int getSpanSize(int position) {
        NewHomeDataBean item;
        BaseListAdapter adapter = activity.shortcutAdapter;
        // Without an adapter or item list, the item is null and gets activity.spanCount, which is
        // the whole row. For example, with spanCount 4, a type 2 item fills half a row and an
        // unknown type fills all four columns.
        if (adapter != null && adapter.items != null) {
            item = (NewHomeDataBean) adapter.items.get(position);
        } else {
            item = null;
        }
        // Type 1 takes one span, types 2 and 3 take two, anything else the full row
        if (item != null && item.getType() == 1) {
            return 1;
        } else if (item != null && item.getType() == 2) {
            return 2;
        } else if (item != null && item.getType() == 3) {
            return 2;
        } else {
            int spanCount = activity.spanCount;
            if (item != null) {
                item.getType();
            }
            return spanCount;
        }
    }
}
