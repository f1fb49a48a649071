/*
 * Holds a view-model CreationExtras object in a public mutable field that callers set and read
 * directly.
 */
package managers;

import androidx.lifecycle.viewmodel.CreationExtras;

/** Keeps an activity's view-model creation extras while the activity lives. */
public final class ExtrasHolder {
    public CreationExtras extras;

    public boolean hasExtras() {
        return true;
    }
}
