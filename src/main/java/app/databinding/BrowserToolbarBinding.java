/*
 * Data binding for a toolbar layout. collectViews fills a 15-slot array through
 * BindingBase.mapBindings using viewIdToIndex, and the private constructor passes the needed slots
 * to BookmarkListBinding. The constructor then marks one pending change in dirtyFlags and requests
 * a rebind. executeBindings clears the flags and hasPendingBindings reports whether any remain,
 * each synchronized on the binding.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrilix.securebrowser.widget.CustomToolbar;

import databind.BindingBase;

public final class BrowserToolbarBinding extends  BookmarkListBinding {

    /**
     * Maps view ids to slots of the array that collectViews fills; the constructor reads slot 0 as
     * the root LinearLayout.
     */
    public static final SparseIntArray viewIdToIndex = new SparseIntArray();

    /**
     * -1 has every bit set until the constructor stores 1.
     */
    public long dirtyFlags = -1L;

    public BrowserToolbarBinding(View view)  {
        this(view, collectViews(view));
    }

    // collects the layout's views at their indices from viewIdToIndex
    private static Object[] collectViews(View view) {
        // 15 slots cover indices 0 to 14, the highest index in viewIdToIndex being 14.
        Object[] views = new Object[15];
        BindingBase.mapBindings(view, views, viewIdToIndex, true);
        return views;
    }

    private BrowserToolbarBinding(View view, Object[] views) {
        // Arguments follow the super constructor's order, not the array index order: close button,
        // input field, the close, actions, input hint, buttons and footer containers, list, content,
        // toolbar, title and status text.
        super(view, (ImageView) views[5], (EditText) views[4], (LinearLayout) views[10], (LinearLayout) views[11],
                (LinearLayout) views[13], (LinearLayout) views[12], (LinearLayout) views[9], (RecyclerView) views[7],
                (RelativeLayout) views[3], (CustomToolbar) views[2], (TextView) views[6], (TextView) views[14]);

        // The root's tag is cleared only after the views have been collected.
        LinearLayout root = (LinearLayout) views[0];
        root.setTag(null);

        // Stores this binding as the view's keyed tag, so it can be read back with getTag and the
        // same key.
        view.setTag(2131362019, this);

        synchronized (this) {
            // 1 marks one pending change, so hasPendingBindings returns true until executeBindings
            // runs.
            this.dirtyFlags = 1L;
        }

        // Called after the flag is set, so any rebind sees a pending change.
        requestRebind();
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
            long flags = this.dirtyFlags;
            // Any non-zero value counts as pending, including the initial -1.
            if (flags == 0) {
                return false;
            }
        }

        return true;
    }

    static {
        // Runs at class initialization, before any constructor reads the table.
        viewIdToIndex.put(2131361975, 5);
        viewIdToIndex.put(2131362261, 10);
        viewIdToIndex.put(2131362262, 11);
        viewIdToIndex.put(2131362264, 8);
        viewIdToIndex.put(2131362269, 13);
        viewIdToIndex.put(2131362270, 12);
        viewIdToIndex.put(2131362273, 9);
        viewIdToIndex.put(2131362079, 4);
        viewIdToIndex.put(2131362280, 1);
        viewIdToIndex.put(2131362441, 7);
        viewIdToIndex.put(2131362452, 3);
        viewIdToIndex.put(2131362612, 2);
        viewIdToIndex.put(2131362636, 6);
        viewIdToIndex.put(2131362644, 14);
    }
}
