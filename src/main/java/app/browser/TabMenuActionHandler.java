package app.browser;

import com.telrilix.securebrowser.frostweb.BrowserActivity;
import com.telrilix.securebrowser.model.BrowserTabItem;
import com.telrilix.securebrowser.ppa.AndroidApplication;

import adapter.BrowserTabAdapter;
import app.events.ResultListener;
import app.share.AppUtils;
import com.kongzue.dialogx.dialogs.CustomDialog;

import java.util.List;

/**
 * Applies the option picked from a tab's menu to the tab at index. Every branch but the first
 * closes the dialog itself; the first passes it to closeTab.
 */
public final class TabMenuActionHandler implements ResultListener {
   public final BrowserActivity activity;
   public final int index;
   public final CustomDialog host;
   public final BrowserTabAdapter tabSession;
   public final String url;
   public final BrowserTabItem tabItem;

   public TabMenuActionHandler(BrowserActivity activity, int index, CustomDialog host, BrowserTabAdapter tabSession, String url, BrowserTabItem tabItem) {
      this.activity = activity;
      this.index = index;
      this.host = host;
      this.tabSession = tabSession;
      this.url = url;
      this.tabItem = tabItem;
   }

   @Override
   public final void onResult(Object item, String action) {
      boolean closeSelected = action.equals(this.activity.getString(2131886351));
      int position = this.index;
      CustomDialog dialog = this.host;
      if (closeSelected) {
         this.activity.closeTab(position, dialog, this.tabSession);
      } else if (action.equals(this.activity.getString(2131886318))) {
         AppUtils.copyLink(this.activity, this.url);
         dialog.dismiss();
      } else if (action.equals(this.activity.getString(2131886228))) {
         // Drop every tab after the selected one
         position++;
         // All tab ids are pushed before the list changes, so the closed tabs' fragments go too.
         BrowserActivity.pushAllTabIds();
         // position now points one past the selected tab. For the last tab it equals the size, so
         // nothing is removed. Example: 5 tabs, index 2 clears entries 3 and 4.
         if (position < AndroidApplication.activityStack.size()) {
            List tabs = AndroidApplication.activityStack;
            tabs.subList(position, tabs.size()).clear();
         }

         this.activity.refreshUi();
         dialog.dismiss();
      } else if (action.equals(this.activity.getString(2131886232))) {
         // Drop every tab before the selected one
         BrowserActivity.pushAllTabIds();
         if (position > 0) {
            // Index 0 has nothing before it. Otherwise entries 0 to position-1 go. Example: index
            // 3 removes 0, 1 and 2.
            AndroidApplication.activityStack.subList(0, position).clear();
         }

         this.activity.refreshUi();
         dialog.dismiss();
      } else {
         // Keep only the selected tab
         BrowserActivity.pushAllTabIds();
         // The ids of all tabs, the kept one too, are pushed before the list changes: restoreTabs
         // removes every tab fragment, closed tabs' included, and shows the kept tab anew.
         AndroidApplication.activityStack.clear();
         // The stored tab item is re-added, not the list entry at index, so the list ends with
         // exactly one element.
         AndroidApplication.activityStack.add(this.tabItem);
         this.activity.refreshUi();
         dialog.dismiss();
      }
   }
}
