/*
 * Handles back presses for three host activities from one class, with the mode choosing which host
 * the HostActivity is cast to. The host must be of the type its mode expects, or the cast throws
 * ClassCastException. super(true) creates the callback enabled, so it intercepts back presses as
 * soon as it is registered with a dispatcher.
 */
package app.download.list;

import com.azhon.appupdate.view.UpdateDialogActivity;
import com.telrilix.securebrowser.page.dl.DownloadListActivity;
import com.telrilix.securebrowser.page.scan.CameraScannerActivity;

import androidx.activity.OnBackPressedCallback;
import app.host.HostActivity;

public final class BackPressCallback extends OnBackPressedCallback {

    public final int mode;
    public final HostActivity host;

    public BackPressCallback(HostActivity owner, int mode) {
        super(true);
        this.mode = mode;
        this.host = owner;
    }

    @Override
    public final void handleOnBackPressed() {
        switch (this.mode) {
            // Applies the same rule as ActivityFinishAction mode 0. The first back press leaves
            // edit mode, and only a press outside edit mode closes the activity.
            case 0:
                DownloadListActivity downloadListActivity = (DownloadListActivity) this.host;
                if (downloadListActivity.editMode) {
                    downloadListActivity.resetToNormalMode();
                } else {
                    downloadListActivity.finish();
                }
                break;
            case 1:
                int i = CameraScannerActivity.DEFAULT_INDEX;
                CameraScannerActivity cameraScannerActivity = (CameraScannerActivity) this.host;
                // While the viewfinder shows result points, back resumes scanning instead of
                // closing the scanner. Only a press with no points showing finishes it.
                if (cameraScannerActivity.viewfinderView.isShowPoints()) {
                    cameraScannerActivity.resumeScanning();
                } else {
                    cameraScannerActivity.finish();
                }
                break;
            // Any mode above 1 treats the host as the update dialog activity and closes it
            // unconditionally.
            default:
                int i2 = UpdateDialogActivity.q0;
                ((UpdateDialogActivity) this.host).finish();
                break;
        }
    }
}
