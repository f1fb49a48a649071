/*
 * Recolours the tab labels of a pager activity so that the selected tab uses one theme colour and
 * the others another. Mode 0 serves DownloadListActivity with three tabs and also updates the
 * bottom-bar dim and the page fragment's source type. Any other mode serves ProxysVpnActivity with
 * two tabs. The activity's binding must match the mode.
 */
package app.download.list;

import com.telrilix.securebrowser.page.dl.DownloadListActivity;
import com.telrilix.securebrowser.page.npv.ProxysVpnActivity;

import app.download4.DownloadBaseActivity;
import databinding.DownloadListBinding;
import databinding.ProxysVpnBinding;
import androidx.viewpager.widget.ViewPager;
import app.util2.ThemeUtils;

public final class TabColorChangeListener implements ViewPager.OnPageChangeListener {

    public final int mode;
    public final DownloadBaseActivity activity;

    public TabColorChangeListener(DownloadBaseActivity downloadBaseActivity, int i) {
        this.mode = i;
        this.activity = downloadBaseActivity;
    }

    /**
     * Scroll callbacks are ignored; everything depends only on the selected index passed to
     * onPageSelected.
     */
    @Override
    public final void onPageScrollStateChanged(int i) {
    }

    @Override
    public final void onPageScrolled(int i, float f, int i2) {
    }

    @Override
    public final void onPageSelected(int i) {
        DownloadBaseActivity downloadBaseActivity = this.activity;
        switch (this.mode) {
            case 0:
                int i2 = DownloadListActivity.DEFAULT_TAB;
                // Each tab compares its own index to i. The match gets the first attribute and
                // fallback-colour pair from ThemeUtils, and the others get the second. With i = 1,
                // tabSecond is coloured as selected while tabFirst and tabThird are not.
                DownloadListActivity downloadListActivity = (DownloadListActivity) downloadBaseActivity;
                ((DownloadListBinding) downloadListActivity.binding).tabFirst.setTextColor(i == 0 ? ThemeUtils.getThemeColor(downloadListActivity, 2130970207, 2131100575) : ThemeUtils.getThemeColor(downloadListActivity, 2130970208, 2131100576));
                ((DownloadListBinding) downloadListActivity.binding).tabSecond.setTextColor(i == 1 ? ThemeUtils.getThemeColor(downloadListActivity, 2130970207, 2131100575) : ThemeUtils.getThemeColor(downloadListActivity, 2130970208, 2131100576));
                ((DownloadListBinding) downloadListActivity.binding).tabThird.setTextColor(i == 2 ? ThemeUtils.getThemeColor(downloadListActivity, 2130970207, 2131100575) : ThemeUtils.getThemeColor(downloadListActivity, 2130970208, 2131100576));
                // The bottom-bar alpha follows the newly selected fragment's dim value, whichever
                // list type it is. A fragment of neither type leaves the bar as it was.
                BaseListFragment fragmentAt = downloadListActivity.getFragmentAt(i);
                if (fragmentAt instanceof DownloadListFragment) {
                    DownloadListFragment downloadListFragment = (DownloadListFragment) fragmentAt;
                    downloadListActivity.setBottomBarAlpha(downloadListFragment.getDimAlpha());
                    System.out.getClass();
                    // The page index itself is passed as the source type, so selecting page 2
                    // passes 2.
                    downloadListFragment.setSourceType(i);
                    break;
                } else if (fragmentAt instanceof DownloadsFragment) {
                    downloadListActivity.setBottomBarAlpha(((DownloadsFragment) fragmentAt).getDimAmount());
                    break;
                }
                break;
            default:
                int i3 = ProxysVpnActivity.DEFAULT_TAB;
                // Only two tabs are recoloured here, so i = 2 or higher leaves both in the
                // unselected colour.
                ProxysVpnActivity proxysVpnActivity = (ProxysVpnActivity) downloadBaseActivity;
                ((ProxysVpnBinding) proxysVpnActivity.binding).tabFirst.setTextColor(i == 0 ? ThemeUtils.getThemeColor(proxysVpnActivity, 2130970207, 2131100575) : ThemeUtils.getThemeColor(proxysVpnActivity, 2130970208, 2131100576));
                ((ProxysVpnBinding) proxysVpnActivity.binding).tabSecond.setTextColor(i == 1 ? ThemeUtils.getThemeColor(proxysVpnActivity, 2130970207, 2131100575) : ThemeUtils.getThemeColor(proxysVpnActivity, 2130970208, 2131100576));
                break;
        }
    }
}
