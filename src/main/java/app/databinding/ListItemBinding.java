/*
 * Binding for a list layout. idIndex maps two view ids to slots 1 and 2, and
 * ListItemBindingBase.bind uses it to find the RecyclerView in slot 2. dirtyFlags starts at 0, and
 * bind sets it to 1. executeBindings clears it and hasPendingBindings reports any non-zero value,
 * each under the binding's lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ListItemBinding extends ListItemBindingBase {

    public static final SparseIntArray idIndex = new SparseIntArray();

    public long dirtyFlags;

    public ListItemBinding(View view, RecyclerView recyclerView) {
        super(view, recyclerView);
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            long dirtyFlags = this.dirtyFlags;
            if (dirtyFlags == 0) {
                return false;
            }
        }

        return true;
    }

    static {
        // Runs at class initialization, so the table is full before bind first reads it.
        idIndex.put(2131362689, 1);
        idIndex.put(2131362441, 2);
    }
}
