/*
 * Keeps a tab's state and its navigation history across restarts. saveHistory flattens backStack,
 * the WebView list and fwdStack into one history, with historyIndex on the current entry.
 * mergeWithBackupHistory later splits that history back into the two stacks, and pushToFwdStack
 * moves a WebView's current and forward part onto fwdStack. fwdStack keeps the entry nearest the
 * current page on top, and every method here keeps that order.
 */
package com.telrilix.securebrowser.model;

import android.webkit.WebBackForwardList;

import java.util.ArrayList;
import java.util.Stack;
import java.util.UUID;

/**
 * One open tab as kept in AndroidApplication.activityStack and saved as JSON between starts.
 * history/historyIndex hold the WebView history at the last save; a restored (backup) tab turns
 * them into backStack/fwdStack, which stand in for the history its new WebView lacks.
 */
public class BrowserTabItem {
    /**
     * A random id for each new object; nothing in this class changes it.
     */
    private String uniqueId = UUID.randomUUID().toString();
    private String pageTitle;
    // A new tab shows the home page until its WebView reports another page.
    private String pageUrl = "file:///android_asset/index.html";
    private boolean selected;
    private boolean incognitoMode;
    private boolean defaultFavicon = true;
    /**
     * Marked transient, so serializers that honour the keyword leave this flag out of saved data.
     */
    private transient boolean backup;
    private ArrayList<PageItem> history = new ArrayList<>();
    /**
     * -1 means there is no saved history, and getCurrentItem then falls back to pageUrl.
     */
    private int historyIndex = -1;
    private Stack<PageItem> backStack = new Stack<>();
    private Stack<PageItem> fwdStack = new Stack<>();

    public String getUniqueId() { return uniqueId; }
    public String getPageTitle() { return pageTitle; }
    public void setPageTitle(String pageTitle) { this.pageTitle = pageTitle; }
    public String getPageUrl() { return pageUrl; }
    public void setPageUrl(String pageUrl) { this.pageUrl = pageUrl; }
    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }
    public boolean isIncognitoMode() { return incognitoMode; }
    public void setIncognitoMode(boolean incognitoMode) { this.incognitoMode = incognitoMode; }
    public boolean isDefaultFavicon() { return defaultFavicon; }
    public void setDefaultFavicon(boolean defaultFavicon) { this.defaultFavicon = defaultFavicon; }
    public boolean isBackup() { return backup; }
    public void setBackup(boolean backup) { this.backup = backup; }
    public Stack<PageItem> getBackStack() { return backStack; }
    public Stack<PageItem> getFwdStack() { return fwdStack; }

    /** The page the tab showed when it was saved, or null when it has none. */
    public PageItem getCurrentItem() {
        if (historyIndex >= 0 && historyIndex < history.size()) return history.get(historyIndex);
        // With no usable index, a non-empty pageUrl becomes a one-entry item, so a tab saved
        // before it had any history still reopens its page.
        return pageUrl == null || pageUrl.isEmpty() ? null : new PageItem(pageUrl);
    }

    /** Keeps the WebView history (and the saved stacks around it) for the next save. */
    public void saveHistory(WebBackForwardList list) {
        // Example: backStack [A, B], a WebView list [C, D, E] at index 1, and F on top of G in
        // fwdStack. history becomes [A, B, C, D, E, F, G], and historyIndex becomes 2 + 1 = 3,
        // which points at D.
        history = new ArrayList<>(backStack);
        for (int i = 0; i < list.getSize(); i++) history.add(new PageItem(list.getItemAtIndex(i).getUrl()));
        historyIndex = backStack.size() + list.getCurrentIndex();
        // Reading fwdStack from its top first puts the nearest forward page right after the
        // WebView's entries.
        for (int i = fwdStack.size() - 1; i >= 0; i--) history.add(fwdStack.get(i));
    }

    /** Splits the saved history around its current entry into the back and forward stacks. */
    public void mergeWithBackupHistory() {
        backStack.clear();
        fwdStack.clear();
        // With the example history and index 3, backStack gets A, B and C. An index of -1 leaves
        // backStack empty and sends every entry to fwdStack.
        for (int i = 0; i < historyIndex && i < history.size(); i++) backStack.push(history.get(i));
        // Pushing from the end leaves the entry just after the current one on top: here G, then F,
        // then E.
        for (int i = history.size() - 1; i > historyIndex; i--) fwdStack.push(history.get(i));
    }

    /** Pushes the WebView history from its last entry down to the current one onto fwdStack. */
    public void pushToFwdStack(WebBackForwardList list) {
        // The current entry is pushed last and ends on top. An empty list runs no iterations, and
        // the i >= 0 check stops the loop at 0 when the current index is -1.
        for (int i = list.getSize() - 1; i >= list.getCurrentIndex() && i >= 0; i--) {
            fwdStack.push(new PageItem(list.getItemAtIndex(i).getUrl()));
        }
    }
}
