/*
 * List adapter for navigation Model items. The view type is the item's own type, or 10 for a null
 * item. The layout is one resource for type 1 and another resource for every other type.
 */
package app.browser;

import com.telrilix.securebrowser.model.nav.Model;

import java.util.List;

import app.ui.list.BaseListAdapter;

public final class NavItemAdapter extends BaseListAdapter {
    @Override
    public final int getItemViewType(int position) {
        Model item = (Model) items.get(position);
        return item != null ? item.getType() : 10;
    }

    @Override
    public final int getLayoutId(int viewType) {
        if (viewType != 1) {
            return 2131558674;
        }
        return 2131558673;
    }

    public NavItemAdapter(List items) {
        super(items);
    }
}
