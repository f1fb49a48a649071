/*
 * Keeps the history screen's views for a data-binding subclass. bind maps the inflated tree into
 * an array, builds the concrete SearchToolbarBinding from it and returns that object typed as this
 * abstract base. Several fields are extra names for one view.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrilix.securebrowser.widget.CustomToolbar;

import databind.BindingBase;

/**
 * The history screen (layouts bookmark_manager_layout_history and browser_history_fragment):
 * toolbar, search row, list, and the select-all and delete bar.
 */
public abstract class DataBindingRoot extends BindingBase {
    public final ImageView clear;
    public final EditText etSearch;
    public final ImageView ivSelect;
    public final LinearLayout deleteBar;
    public final LinearLayout emptyView;
    public final RecyclerView recyclerView;
    public final CustomToolbar toolbar;
    public final TextView tvCancel;
    public final TextView tvCount;
    public final TextView tvSelectAll;
    public final LinearLayout editButton;
    public final TextView clearButton;
    public final TextView selectButton;
    public final ImageView selectAllIcon;
    public final TextView selectAllText;

    /**
     * buttonsContainer backs deleteBar and editButton, footerText backs tvCount and clearButton,
     * and actionButton backs ivSelect and selectAllIcon. statusMessage backs tvSelectAll,
     * selectButton and selectAllText, so setting text through any of these changes one widget.
     */
    protected DataBindingRoot(View view, ImageView closeButton, EditText inputField, ImageView actionButton,
                              LinearLayout buttonsContainer, LinearLayout buttonsContainer2, RecyclerView listView,
                              CustomToolbar toolbar, TextView title, TextView footerText, TextView statusMessage) {
        super(view);
        this.clear = closeButton;
        this.etSearch = inputField;
        this.ivSelect = actionButton;
        this.deleteBar = buttonsContainer;
        this.emptyView = buttonsContainer2;
        this.recyclerView = listView;
        this.toolbar = toolbar;
        this.tvCancel = title;
        this.tvCount = footerText;
        this.tvSelectAll = statusMessage;
        this.editButton = buttonsContainer;
        this.clearButton = footerText;
        this.selectButton = statusMessage;
        this.selectAllIcon = actionButton;
        this.selectAllText = statusMessage;
    }

    public static DataBindingRoot bind(View view) {
        // Twelve slots, filled by the index that SearchToolbarBinding.viewIdToIndex gives each id.
        // The casts below read them in constructor order, so slot 1 becomes the toolbar and slot 6
        // the list. A slot holding the wrong view type throws ClassCastException.
        Object[] views = new Object[12];
        mapBindings(view, views, SearchToolbarBinding.viewIdToIndex, true);
        return new SearchToolbarBinding(view, (ImageView) views[4], (EditText) views[3], (ImageView) views[10],
                (LinearLayout) views[7], (LinearLayout) views[9], (RecyclerView) views[6], (CustomToolbar) views[1],
                (TextView) views[5], (TextView) views[8], (TextView) views[11]);
    }
}
