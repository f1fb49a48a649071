/*
 * Function1 that takes a Boolean and launches a coroutine task on the fragment to apply that value
 * to the held list with the held flag. Mode 0 runs DownloadListToggleTask on a
 * DownloadListFragment, and any other mode runs DownloadsToggleTask on a DownloadsFragment. The
 * fragment must match the mode or the cast throws.
 */
package app.download.list;

import java.util.List;

import app.util2.CoroutineUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ToggleCallback implements Function1 {
    public final int mode;
    public final BaseListFragment fragment;
    public final List list;
    public final boolean flag;

    public ToggleCallback(BaseListFragment fragment, List list, boolean createDataReference, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.list = list;
        this.flag = createDataReference;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.mode;
        // The argument must be a non-null Boolean. A null would throw NullPointerException on
        // booleanValue, and another type would throw on the cast.
        final Boolean it = (Boolean) obj;
        switch (i) {
            case 0:
                boolean checked = it.booleanValue();
                DownloadListFragment listFragment = (DownloadListFragment) this.fragment;
                // The task is scoped to the fragment through CoroutineUtils.launch; this call
                // returns immediately, before the toggle has been applied.
                CoroutineUtils.launch(listFragment, new DownloadListToggleTask(listFragment, this.list, checked, this.flag, null));
                return Unit.INSTANCE;
            default:
                boolean checked2 = it.booleanValue();
                DownloadsFragment downloadsFragment = (DownloadsFragment) this.fragment;
                // DownloadsToggleTask takes the checked value before the list, unlike
                // DownloadListToggleTask, which takes the list first.
                CoroutineUtils.launch(downloadsFragment, new DownloadsToggleTask(downloadsFragment, checked2, this.list, this.flag, null));
                return Unit.INSTANCE;
        }
    }
}
