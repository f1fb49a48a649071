/*
 * Carries a HistoryItemListener and an enabled flag on a DelegateAdapter subclass, and defines no
 * behaviour.
 */
package adapter;

import app.about.HistoryItemListener;
import recycler.DelegateAdapter;

public final class ItemSettings extends DelegateAdapter {
    public HistoryItemListener value;
    public boolean enabled;
}
