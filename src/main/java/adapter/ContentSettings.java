/*
 * Holds an OfflinePageItemListener and an enabled flag on a DelegateAdapter subclass, with no
 * behaviour of its own.
 */
package adapter;

import app.download.list.OfflinePageItemListener;
import recycler.DelegateAdapter;

public final class ContentSettings extends DelegateAdapter {
    public OfflinePageItemListener config;
    public boolean enabled;
}
