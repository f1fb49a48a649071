/*
 * Data binding for a search toolbar layout. It passes its ten views straight to DataBindingRoot
 * and keeps an id-to-slot table, viewIdToIndex, filled once by the static block with slots 1 to
 * 11. dirtyFlags tracks pending changes: executeBindings clears it and hasPendingBindings returns
 * true for any non-zero value, each under the binding's lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrilix.securebrowser.widget.CustomToolbar;

public final class SearchToolbarBinding extends DataBindingRoot {

    public static final SparseIntArray viewIdToIndex = new SparseIntArray();

    /**
     * Starts at 0, which hasPendingBindings reads as nothing pending.
     */
    public long dirtyFlags;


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
            if (dirtyFlags == 0) {
                return false;
            }
        }

        return true;
    }

    /**
     * Views are forwarded in DataBindingRoot's parameter order, so a caller must match that order.
     */
    public SearchToolbarBinding(View view, ImageView closeButton, EditText inputField, ImageView actionButton,
                                LinearLayout buttonsContainer,  LinearLayout buttonsContainer2, RecyclerView listView,
                                CustomToolbar toolbar, TextView title, TextView footerText, TextView statusMessage) {

    super(view, closeButton, inputField, actionButton, buttonsContainer, buttonsContainer2, listView, toolbar, title,
            footerText, statusMessage);
    }

    static {
        // Runs at class initialization, before any instance can read the table.
        viewIdToIndex.put(2131361975, 4);
        viewIdToIndex.put(2131362204, 10);
        viewIdToIndex.put(2131362266, 7);
        viewIdToIndex.put(2131362271, 9);
        viewIdToIndex.put(2131362079, 3);
        viewIdToIndex.put(2131362441, 6);
        viewIdToIndex.put(2131362452, 2);
        viewIdToIndex.put(2131362612, 1);
        viewIdToIndex.put(2131362636, 5);
        viewIdToIndex.put(2131362637, 8);
        viewIdToIndex.put(2131362650, 11);
    }
}
