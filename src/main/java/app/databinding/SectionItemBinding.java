/*
 * Item binding with no view fields of its own. It holds a static table mapping nine view ids to
 * slots 1 to 9, and a dirtyFlags value that starts at 0. executeBindings resets dirtyFlags to 0
 * and hasPendingBindings reads it, both under the binding's lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

public final class SectionItemBinding extends ItemBindingBase {

    public static final SparseIntArray viewIdToIndex = new SparseIntArray();

    public long dirtyFlags;

    public SectionItemBinding(View view) {
        super(view);
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            long dirtyFlags = this.dirtyFlags;
            // Any non-zero value counts as pending.
            if (dirtyFlags == 0) {
                return false;
            }
        }

        return true;
    }

    static {
        // Filled once at class initialization, before any instance exists.
        viewIdToIndex.put(2131362450, 1);
        viewIdToIndex.put(2131362265, 2);
        viewIdToIndex.put(2131362550, 3);
        viewIdToIndex.put(2131361988, 4);
        viewIdToIndex.put(2131362004, 5);
        viewIdToIndex.put(2131362507, 6);
        viewIdToIndex.put(2131362504, 7);
        viewIdToIndex.put(2131362505, 8);
        viewIdToIndex.put(2131362506, 9);
    }
}
