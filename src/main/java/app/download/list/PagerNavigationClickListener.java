/*
 * Handles clicks on the download list's action and tab buttons, one listener per button, with the
 * mode choosing the action. Modes 0 and 1 act on the fragment of the current pager page and behave
 * differently in edit mode. Modes 2 to 4 switch pages, but only outside edit mode. The activity's
 * binding must be a DownloadListBinding.
 */
package app.download.list;

import android.view.View;

import databinding.DownloadListBinding;
import com.telrilix.securebrowser.page.dl.DownloadListActivity;

public final class PagerNavigationClickListener implements View.OnClickListener {

    public final int mode;
    public final DownloadListActivity activity;

    public PagerNavigationClickListener(DownloadListActivity downloadListActivity, int i) {
        this.mode = i;
        this.activity = downloadListActivity;
    }

    @Override
    public final void onClick(View view) {
        DownloadListActivity downloadListActivity = this.activity;
        switch (this.mode) {
            case 0:
                // Mode 0 is delete. In edit mode only the checked items go to confirmation,
                // otherwise every item of the current page does, each through the fragment's
                // confirm step.
                int currentItem = ((DownloadListBinding) downloadListActivity.binding).viewPager.getCurrentItem();
                int i = DownloadListActivity.DEFAULT_TAB;
                BaseListFragment fragmentAt = downloadListActivity.getFragmentAt(currentItem);
                if (downloadListActivity.editMode) {
                    fragmentAt.confirmDeleteChecked();
                    break;
                } else {
                    fragmentAt.confirmDeleteAll();
                    break;
                }
            case 1:
                // Mode 1 doubles as the edit button. Outside edit mode it starts editing the
                // current page, and inside edit mode the same tap toggles select-all.
                int currentItem2 = ((DownloadListBinding) downloadListActivity.binding).viewPager.getCurrentItem();
                int i2 = DownloadListActivity.DEFAULT_TAB;
                BaseListFragment fragmentAt2 = downloadListActivity.getFragmentAt(currentItem2);
                if (downloadListActivity.editMode) {
                    fragmentAt2.toggleSelectAll();
                    break;
                } else {
                    downloadListActivity.enterEditMode(fragmentAt2);
                    break;
                }
            case 2:
                // Tab taps are ignored while editing, so the current page, and with it the
                // fragment being edited, cannot change mid-edit.
                if (!downloadListActivity.editMode) {
                    ((DownloadListBinding) downloadListActivity.binding).viewPager.setCurrentItem(0);
                    break;
                }
                break;
            case 3:
                if (!downloadListActivity.editMode) {
                    ((DownloadListBinding) downloadListActivity.binding).viewPager.setCurrentItem(1);
                    break;
                }
                break;
            // Every mode above 3 selects page index 2, the third tab.
            default:
                if (!downloadListActivity.editMode) {
                    ((DownloadListBinding) downloadListActivity.binding).viewPager.setCurrentItem(2);
                    break;
                }
                break;
        }
    }
}
