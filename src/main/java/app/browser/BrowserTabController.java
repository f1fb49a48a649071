/*
 * Sets up and drives the WebView of one browser tab. onInitialize takes the first tab of
 * AndroidApplication.activityStack and configures cookies, storage and JavaScript from its
 * incognito flag and BrowserPreferences. It then attaches the clients and loads a popup request, a
 * pending new-tab URL, the tab's saved page or the bundled home page. loadUrl normalises typed
 * input before the WebView gets it, and the indicator methods keep the address bar, progress bar
 * and reload icon in step. Tabs flagged as backup keep their own back and forward stacks, used
 * once the WebView's own history runs out.
 */
package app.browser;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.telrilix.securebrowser.frostweb.BrowserActivity;
import com.telrilix.securebrowser.model.BrowserTabItem;
import com.telrilix.securebrowser.model.PageItem;
import com.telrilix.securebrowser.ppa.AndroidApplication;

import app.apk.AppSettings;
import app.apk.BrowserPreferences;
import app.apk.StartupTracker;
import app.adapter.TaskRunnable;
import app.databinding.OmniboxBinding;
import app.util2.UrlValidator;

import java.nio.charset.StandardCharsets;


public class BrowserTabController extends BaseTabController {
   public String tabId;
   /**
    * Cleared by loadUrl and navigateBack; nothing in this class sets it to true.
    */
   public boolean pendingLoad;
   /**
    * Set when navigateBack loads a page from the tab's own back stack; while it stays true,
    * further navigateBack calls return at once.
    */
   public boolean navigatingBack;
   public boolean restoringFromBack;
   public boolean goingBack;
   public boolean loadingSavedPage;
   public boolean ignoreLoad;
   /**
    * Set in onInitialize; the UI update methods below do nothing until then, so calls made earlier
    * are dropped.
    */
   public boolean initialized;
   public boolean restored;
   /**
    * While non-empty, restorePendingUrl shows this in place of the WebView's URL; loadUrl resets
    * it to null for any target other than the home page.
    */
   public String pendingUrl;
   public BrowserTabItem tab;
   /**
    * A window-creation message whose obj is a WebView.WebViewTransport; onInitialize answers it
    * once and then sets the field to null.
    */
   public Message pendingMessage;
   public boolean awaitingHistory;

   @Override
   public final void onInitialize(Bundle savedState) {
      // The tab being shown must sit at index 0 of the shared stack; an empty stack throws
      // IndexOutOfBoundsException here.
      this.tab = (BrowserTabItem)AndroidApplication.activityStack.get(0);
      this.tabId = this.tab.getUniqueId();
      boolean incognitoOn = this.tab.isIncognitoMode();
      // The incognito flag is published through a static field, so it reflects whichever tab was
      // initialised last.
      BrowserActivity.pendingRequest = incognitoOn;
      this.initialized = true;
      WebSettings settings = this.webView.getSettings();
      CookieManager cookieManager = CookieManager.getInstance();
      boolean cookiesOn;
      // Incognito turns cookies, form data, database, DOM storage and geolocation off together; a
      // normal tab turns them all on.
      if (incognitoOn) {
         cookiesOn = false;
      } else {
         cookiesOn = true;
      }

      // Form-data saving is only set below API 26.
      if (Build.VERSION.SDK_INT < 26) {
         settings.setSaveFormData(cookiesOn);
      }

      cookieManager.setAcceptCookie(cookiesOn);
      cookieManager.setAcceptThirdPartyCookies(this.webView, cookiesOn);
      settings.setDatabaseEnabled(cookiesOn);
      settings.setDomStorageEnabled(cookiesOn);
      settings.setGeolocationEnabled(cookiesOn);
      this.webView.setHorizontalScrollBarEnabled(false);
      settings.setSupportMultipleWindows(false);
      settings.setLoadWithOverviewMode(true);
      settings.setUseWideViewPort(true);
      // File URLs may load, but pages loaded from them cannot read other file URLs or other
      // origins.
      settings.setAllowFileAccess(true);
      settings.setAllowFileAccessFromFileURLs(false);
      settings.setAllowUniversalAccessFromFileURLs(false);
      settings.setAllowContentAccess(true);
      settings.setLoadsImagesAutomatically(BrowserActivity.isAdsBlocked());
      // Insecure scripts and frames are blocked on secure pages, and cache mode -1 below is LOAD_DEFAULT.
      settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
      settings.setDefaultTextEncodingName(StandardCharsets.UTF_8.name());
      settings.setCacheMode(-1);
      settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
      BrowserPreferences preferences = BrowserPreferences.INSTANCE;
      settings.setTextZoom(preferences.getTextZoom());
      boolean javascriptOn = preferences.getJavascriptEnabled();
      settings.setJavaScriptEnabled(javascriptOn);
      settings.setJavaScriptCanOpenWindowsAutomatically(javascriptOn);
      settings.setBuiltInZoomControls(preferences.getZoomEnabled());
      settings.setDisplayZoomControls(false);
      Configuration configuration = new Configuration();
      this.getResources().updateConfiguration(configuration, this.getResources().getDisplayMetrics());
      String userAgent = preferences.getBrowserUA();
      // A null or empty preference keeps the WebView's default user agent.
      if (!TextUtils.isEmpty(userAgent)) {
         settings.setUserAgentString(userAgent);
      }

      this.registerForContextMenu(this.webView);
      this.webView.setWebViewClient(new BrowserWebViewClient(this.activity));
      this.webView.setWebChromeClient(new BrowserChromeClient(this.activity));
      this.webView.setDownloadListener(new DownloadStartListener(this));
      Intent intent = this.activity.getIntent();
      // Both navigation buttons start disabled; updateNavButtons enables them later from the
      // history state.
      this.activity.bottomBrowserBinding.backButton.setEnabled(false);
      this.activity.bottomBrowserBinding.forwardButton.setEnabled(false);
      // At most one start path runs: a pending popup message wins over a pending new tab, which
      // wins over the tab's saved page.
      if (this.pendingMessage != null) {
         // Hand a throwaway WebView to the window request so its first URL opens in this tab
         WebView popupView = new WebView(this.activity);
         popupView.setWebViewClient(new TabWebViewClient(this, 0));
         ((WebView.WebViewTransport)this.pendingMessage.obj).setWebView(popupView);
         this.pendingMessage.sendToTarget();
      } else if (BrowserActivity.pendingNewTab) {
         this.loadUrl(BrowserActivity.pendingUrl2);
      } else {
         PageItem currentItem = this.tab.getCurrentItem();
         // A tab with no saved page is marked non-backup; the home page loads only when the launch
         // intent carries no data URI, and otherwise nothing is loaded here.
         if (currentItem == null) {
            this.tab.setBackup(false);
            if (intent == null || intent.getData() == null) {
               this.loadUrl("file:///android_asset/index.html");
            }
         } else {
            // Flags that the tab's saved page is being reloaded rather than a new one opened.
            this.loadingSavedPage = true;
            this.loadUrl(currentItem.getUrl());
         }
      }

      // Both pending inputs are cleared whichever branch ran, so a later onInitialize does not
      // answer the same request or reload pendingUrl2 again.
      this.pendingMessage = null;
      BrowserActivity.pendingNewTab = false;
      this.activity.topBrowserBinding.addressBar.clearFocus();
   }

   /**
    * Back follows canNavigateBack. For a backup tab, forward is enabled when the WebView can go
    * forward or the tab's forward stack holds entries; other tabs use only the WebView's history.
    */
   public final void updateNavButtons() {
      if (this.initialized) {
         BrowserHomeBase host = this.activity;
         boolean canGoBack = this.canNavigateBack();
         host.bottomBrowserBinding.backButton.setEnabled(canGoBack);
         host = this.activity;
         boolean canGoForward;
         if (this.tab.isBackup()) {
            if (!this.webView.canGoForward() && this.tab.getFwdStack().isEmpty()) {
               canGoForward = false;
            } else {
               canGoForward = true;
            }
         } else {
            canGoForward = this.webView.canGoForward();
         }

         host.bottomBrowserBinding.forwardButton.setEnabled(canGoForward);
      }

   }

   /**
    * A backup tab goes back through the WebView first and then through its saved back stack; for
    * example, with no WebView history and one saved PageItem this returns true.
    */
   public final boolean canNavigateBack() {
      if (this.tab.isBackup()) {
         if (this.webView.canGoBack()) {
            return true;
         } else {
            return !this.tab.getBackStack().isEmpty();
         }
      } else {
         return this.webView.canGoBack();
      }
   }

   /**
    * Ignored while a saved-page step is in flight. Otherwise it sets goingBack, shows the loading
    * indicator and steps back in the WebView when it can. A backup tab with no WebView history
    * pops its own back stack, and with that empty too it calls exitOnDoubleBack instead of
    * navigating.
    */
   public final void navigateBack() {
      if (!this.navigatingBack) {
         this.goingBack = true;
         this.pendingLoad = false;
         this.activity.topBrowserBinding.addressBar.clearFocus();
         this.showLoadingIndicator();
         if (this.tab.isBackup()) {
            if (this.webView.canGoBack()) {
               this.webView.goBack();
            } else {
               if (this.tab.getBackStack().isEmpty()) {
                  this.activity.exitOnDoubleBack();
                  return;
               }

               // Restored tabs keep their own history; step back through it by loading the saved page
               this.navigatingBack = true;
               // The current WebView history goes onto the forward stack before the saved page
               // loads, so forward navigation can return to it.
               this.tab.pushToFwdStack(this.webView.copyBackForwardList());
               this.restoringFromBack = true;
               String url = ((PageItem)this.tab.getBackStack().pop()).getUrl();
               this.loadUrl(url);
            }
         } else {
            this.webView.goBack();
         }

      }
   }

   /**
    * Null or empty input falls back to the bundled home page.
    */
   public final void loadUrl(String url) {
      if (url == null || url.isEmpty()) {
         url = "file:///android_asset/index.html";
      }

      // Any other target switches the activity to its main layout; this test and setCurrentUrl use
      // the raw input, before trimming.
      if (!url.equals("file:///android_asset/index.html")) {
         this.activity.showMainLayout();
      }

      this.activity.setCurrentUrl(url);
      this.pendingLoad = false;
      // Surrounding spaces are removed before the scheme test; a name ending in .mhtml is passed
      // on unchanged even without a scheme.
      String trimmedUrl = url.trim();
      // Input without a scheme is treated as a host name when it looks like one, otherwise the home page is shown
      if (!trimmedUrl.contains("://") && !trimmedUrl.endsWith(".mhtml")) {
         if (trimmedUrl.contains(".") && trimmedUrl.indexOf(".") + 2 < trimmedUrl.length() && Character.isLetter(trimmedUrl.charAt(trimmedUrl.indexOf(".") + 1))) {
            if (!trimmedUrl.startsWith("http://") && !trimmedUrl.startsWith("https://")) {
               trimmedUrl = "http://".concat(trimmedUrl);
            }
         } else {
            trimmedUrl = "file:///android_asset/index.html";
         }
      }

      // StartupTracker.reportLaunch runs for each load that UrlValidator.isLocalUrl does not class
      // as local.
      if (!UrlValidator.isLocalUrl(trimmedUrl)) {
         StartupTracker.reportLaunch();
      }

      this.webView.loadUrl(trimmedUrl);
      // The home page leaves pendingUrl, the address bar and the loading indicator as they were.
      if (trimmedUrl.equals("file:///android_asset/index.html")) {
         return;
      }

      this.pendingUrl = null;
      this.updateAddressBar(trimmedUrl);
      this.showLoadingIndicator();
   }

   /**
    * The home page shows as an empty address bar; a null URL, or a call before initialization,
    * changes nothing.
    */
   public final void updateAddressBar(String url) {
      if (this.initialized && url != null) {
         BrowserHomeBase host = this.activity;
         if (!"file:///android_asset/index.html".equals(url)) {
            host.topBrowserBinding.addressBar.setText(url);
         } else {
            host.topBrowserBinding.addressBar.setText("");
         }
      }

   }

   /**
    * Hides the progress bar (INVISIBLE) and swaps the reload icon unless the address bar has
    * focus. A non-local page has its info requested, and a local page hides the page info view
    * (GONE). isErrorPage is set true here and set back to false by showLoadingIndicator.
    */
   public final void onPageLoadStarted() {
      if (this.initialized) {
         BrowserActivity host = this.activity;
         host.topBrowserBinding.progressBar.setVisibility(4);
         if (!host.topBrowserBinding.addressBar.isFocused()) {
            host.topBrowserBinding.reloadIcon.setImageResource(2131689496);
         }

         BrowserTabItem currentTab = BrowserHomeBase.currentTab();
         if (!UrlValidator.isLocalUrl(currentTab.getPageUrl())) {
            // host.started limits this post of TaskRunnable kind 3 to once per activity instance,
            // and only while no VPN is open.
            if (!AppSettings.INSTANCE.isVPNOpen() && !host.started) {
               host.started = true;
               host.getTopBrowserBinding().container.post(new TaskRunnable(host, 3));
            }

            host.loadPageInfo(currentTab.getPageUrl());
         } else {
            ((OmniboxBinding)host.binding).pageInfoView.setVisibility(8);
         }

         BrowserActivity.isErrorPage = true;
      }

   }

   /**
    * Resets the progress bar to 0 and makes it visible; a focused address bar keeps its current
    * icon.
    */
   public final void showLoadingIndicator() {
      if (this.initialized) {
         BrowserHomeBase host = this.activity;
         host.topBrowserBinding.progressBar.setProgress(0);
         host.topBrowserBinding.progressBar.setVisibility(0);
         if (!host.topBrowserBinding.addressBar.isFocused()) {
            host.topBrowserBinding.reloadIcon.setImageResource(2131689486);
         }

         BrowserActivity.isErrorPage = false;
      }

   }

   /**
    * A non-empty pendingUrl is written only when the address bar is not focused. Otherwise the
    * WebView's current URL goes through updateAddressBar, which maps the home page to an empty
    * field.
    */
   public final void restorePendingUrl() {
      if (this.initialized) {
         String url = this.pendingUrl;
         if (url != null && !url.isEmpty()) {
            BrowserHomeBase host = this.activity;
            String shownUrl = this.pendingUrl;
            if (!host.topBrowserBinding.addressBar.isFocused()) {
               host.topBrowserBinding.addressBar.setText(shownUrl);
            }
         } else {
            this.updateAddressBar(this.webView.getUrl());
         }
      }

   }
}
