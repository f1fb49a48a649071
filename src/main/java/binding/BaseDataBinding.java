/*
 * A base for generated data bindings. It keeps the root view, merges rebind requests into one
 * posted executeBindings, and mapBindings fills a subclass's view array in one walk over the view
 * tree. Subclasses supply executeBindings and hasPendingBindings.
 */
package binding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;


import app.viewbinding.LayoutBinding;

/**
 * A data binding over an inflated layout: the root view, and a rebind that runs executeBindings
 * once on the root's next frame however often it is requested before then.
 */
public abstract class BaseDataBinding implements LayoutBinding {
    private final View root;
    /**
     * True while a rebind runnable is queued on the root; it is cleared just before that runnable
     * binds.
     */
    private boolean rebindPending;

    protected BaseDataBinding(View root) {
        this.root = root;
    }

    @Override
    public View getRoot() {
        return root;
    }

    public abstract void executeBindings();

    public abstract boolean hasPendingBindings();

    public void requestRebind() {
        // Three requests before the next frame post one runnable: the first sets rebindPending,
        // and the other two return here.
        if (rebindPending) {
            return;
        }
        rebindPending = true;
        root.post(() -> {
            // Cleared before executeBindings, so a request made during binding schedules a fresh
            // pass instead of being dropped.
            rebindPending = false;
            executeBindings();
        });
    }

    public void executePendingBindings() {
        // Binds at once; a rebind that was already posted still runs later.
        executeBindings();
    }

    /**
     * Fills bindings with the views under root whose ids viewsWithIds maps to an index, and puts
     * root itself at index 0 when isRoot.
     */
    public static void mapBindings(View root, Object[] bindings, SparseIntArray viewsWithIds, boolean isRoot) {
        if (isRoot) {
            bindings[0] = root;
        }
        collect(root, bindings, viewsWithIds);
    }

    private static void collect(View view, Object[] bindings, SparseIntArray viewsWithIds) {
        // A view with no id, or with an id the map lacks, gives -1 and is not stored.
        int index = view.getId() == View.NO_ID ? -1 : viewsWithIds.get(view.getId(), -1);
        // The first view found keeps its slot. Because the walk is depth-first, a parent or
        // earlier sibling with the same id wins, and indices out of range are ignored.
        if (index >= 0 && index < bindings.length && bindings[index] == null) {
            bindings[index] = view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), bindings, viewsWithIds);
            }
        }
    }
}
