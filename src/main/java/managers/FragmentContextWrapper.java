/*
 * Wraps a context so that views inflated for a fragment get this wrapper as their context. Every
 * system service except the layout inflater comes straight from the base context. The inflater is
 * cloned once into this wrapper and then reused for every later request.
 */
package managers;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;

/** Context of a fragment's views, with an inflater bound to it (stand-in for Hilt's FragmentContextWrapper). */
public final class FragmentContextWrapper extends ContextWrapper {
    private final Fragment fragment;
    private LayoutInflater inflater;
    private LayoutInflater baseInflater;

    public FragmentContextWrapper(Context base, Fragment fragment) {
        super(base);
        this.fragment = fragment;
    }

    /**
     * The inflater's own context becomes the base. On the first inflater request this inflater is
     * cloned, rather than the base context's.
     */
    public FragmentContextWrapper(LayoutInflater baseInflater, Fragment fragment) {
        super(baseInflater.getContext());
        this.baseInflater = baseInflater;
        this.fragment = fragment;
    }

    @Override
    public Object getSystemService(String name) {
        if (!LAYOUT_INFLATER_SERVICE.equals(name)) {
            return getBaseContext().getSystemService(name);
        }
        // Cloned into this wrapper so inflated views see it as their context, and cached so every
        // request returns the same inflater.
        if (inflater == null) {
            // When built with the context constructor there is no inflater yet, so the base
            // context's inflater is fetched first.
            if (baseInflater == null) {
                baseInflater = (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
            }
            inflater = baseInflater.cloneInContext(this);
        }
        return inflater;
    }
}
