/*
 * Creates a fresh WebView as the fragment's whole view and calls the subclass's onInitialize only
 * once that view exists. It destroys the WebView when the view goes, so webView holds a usable
 * WebView only between onCreateView and onDestroyView.
 */
package app.browser;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.telrilix.securebrowser.frostweb.BrowserActivity;
import com.telrilix.securebrowser.frostweb.FrostWebView;

/**
 * Fragment that hosts one tab's WebView. The view is the WebView itself; onInitialize runs once it
 * exists. isActive marks the front tab, closeOnBack and fromIntent say how back treats the tab.
 */
public abstract class BaseTabController extends Fragment {
   public BrowserActivity activity;
   public FrostWebView webView;
   public boolean isActive;
   public boolean closeOnBack;
   public boolean fromIntent;

   public abstract void onInitialize(Bundle savedState);

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // requireActivity throws when the fragment is not attached, and the cast fails unless the
      // host is a BrowserActivity.
      this.activity = (BrowserActivity) requireActivity();
      this.webView = new FrostWebView(this.activity, null);
      return this.webView;
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      // savedInstanceState is null on a first creation and carries the saved Bundle when the
      // fragment is recreated.
      this.onInitialize(savedInstanceState);
   }

   @Override
   public void onDestroyView() {
      // Destroyed before super, so the WebView is released together with the view it served as.
      this.webView.destroy();
      super.onDestroyView();
   }
}
