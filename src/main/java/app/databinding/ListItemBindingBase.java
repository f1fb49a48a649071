/*
 * Abstract binding that holds the RecyclerView of a list layout and builds ListItemBinding
 * instances through bind.
 */
package app.databinding;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import databind.BindingBase;

public abstract class ListItemBindingBase extends BindingBase {
    public static final int INVALID_ID = 0;

    public final RecyclerView recyclerView;

    public ListItemBindingBase(View view, RecyclerView recyclerView) {
        super(view);
        this.recyclerView = recyclerView;
    }

    /** Binds browser_download_manager_fragment: the empty text and the list under a LinearLayout root. */
    public static ListItemBindingBase bind(View view) {
        // Three slots cover index 0 and the two indices in ListItemBinding.idIndex; the
        // RecyclerView lands in slot 2.
        Object[] views = new Object[3];
        mapBindings(view, views, ListItemBinding.idIndex, true);
        ListItemBinding binding = new ListItemBinding(view, (RecyclerView) views[2]);
        // The root's tag is cleared only after mapBindings has walked the tree.
        view.setTag(null);
        synchronized (binding) {
            // Marks one pending change before the rebind request, so hasPendingBindings is true
            // until executeBindings runs.
            binding.dirtyFlags = 1L;
        }
        binding.requestRebind();
        return binding;
    }
}
