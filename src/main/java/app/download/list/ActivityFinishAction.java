/*
 * Wraps back-navigation for a DownloadListActivity as a Kotlin Function0, with the action chosen
 * by the mode given to the constructor. invoke always returns Unit.INSTANCE.
 */
package app.download.list;

import com.telrilix.securebrowser.page.dl.DownloadListActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ActivityFinishAction implements Function0 {

    public final int mode;
    public final DownloadListActivity activity;

    public ActivityFinishAction(DownloadListActivity downloadListActivity, int i) {
        this.mode = i;
        this.activity = downloadListActivity;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                DownloadListActivity downloadListActivity = this.activity;
                // In mode 0, a back press in edit mode only leaves edit mode, so the list stays
                // open. The activity finishes only when it is not editing.
                if (downloadListActivity.editMode) {
                    downloadListActivity.resetToNormalMode();
                } else {
                    downloadListActivity.finish();
                }
                return Unit.INSTANCE;
            // Any mode other than 0 only resets to normal mode and never finishes the activity.
            default:
                this.activity.resetToNormalMode();
                return Unit.INSTANCE;
        }
    }
}
