/*
 * Orders configuration items so those whose isTop is true come first, choosing the item type by
 * kind: ScreenData for kinds 0 and 1, Area for 2, Nav otherwise.
 */
package app.apk;

import com.telrilix.securebrowser.model.ipa.AppConfigBean;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class TopComparator implements Comparator {
    public final int kind;

    public TopComparator(int kind) {
        this.kind = kind;
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                // Arguments are swapped to sort descending: if obj is top and obj2 is not,
                // compareValues(false, true) is negative, so obj sorts first.
                return ComparisonsKt.compareValues(((AppConfigBean.ScreenData) obj2).isTop(), ((AppConfigBean.ScreenData) obj).isTop());
            case 1:
                return ComparisonsKt.compareValues(((AppConfigBean.ScreenData) obj2).isTop(), ((AppConfigBean.ScreenData) obj).isTop());
            case 2:
                return ComparisonsKt.compareValues(((AppConfigBean.Area) obj2).isTop(), ((AppConfigBean.Area) obj).isTop());
            default:
                return ComparisonsKt.compareValues(((AppConfigBean.Nav) obj2).isTop(), ((AppConfigBean.Nav) obj).isTop());
        }
    }
}
