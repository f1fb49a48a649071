/*
 * Abstract binding base for the bookmark list screens. The subclass passes its found views to the
 * constructor, which stores them under the screen's field names, and bind always builds the
 * BrowserToolbarBinding subclass from the given view.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrilix.securebrowser.R;
import com.telrilix.securebrowser.widget.CustomToolbar;

import databind.BindingBase;

/**
 * The bookmark list screen (layouts bookmark_list and browser_bookmark_fragment): toolbar, search
 * row, list with its count, and the import, add-folder, manage and delete actions.
 */
public abstract class BookmarkListBinding extends BindingBase {
    public final ImageView ivClear;
    public final EditText etSearch;
    public final LinearLayout llSearch;
    public final LinearLayout llDelete;
    public final LinearLayout llImport;
    public final LinearLayout llAddFolder;
    public final LinearLayout llManage;
    public final RecyclerView rvBookmark;
    public final RelativeLayout content;
    public final CustomToolbar toolbar;
    public final TextView tvCancel;
    public final TextView tvCount;
    public final ImageView ivSearch;

    /**
     * Parameters fill fields by position, not by name; for example closeButton becomes ivClear,
     * inputField becomes etSearch and title becomes tvCancel.
     */
    protected BookmarkListBinding(View root, ImageView closeButton, EditText inputField, LinearLayout closeButtonContainer,
                                  LinearLayout actionsContainer, LinearLayout inputHintContainer, LinearLayout buttonsContainer,
                                  LinearLayout footerContainer, RecyclerView listView, RelativeLayout content, CustomToolbar toolbar,
                                  TextView title, TextView statusText) {
        super(root);
        this.ivClear = closeButton;
        this.etSearch = inputField;
        this.llSearch = closeButtonContainer;
        this.llDelete = actionsContainer;
        this.llImport = inputHintContainer;
        this.llAddFolder = buttonsContainer;
        this.llManage = footerContainer;
        this.rvBookmark = listView;
        this.content = content;
        this.toolbar = toolbar;
        this.tvCancel = title;
        this.tvCount = statusText;
        // ivSearch is not passed in but looked up by iv_bookmark_search; findViewById returns null
        // when the layout lacks that id, so this field can be null.
        this.ivSearch = root.findViewById(R.id.iv_bookmark_search);
    }

    /**
     * Every caller gets a BrowserToolbarBinding, whichever of the two layouts the view came from.
     */
    public static BookmarkListBinding bind(View view) {
        return new BrowserToolbarBinding(view);
    }
}
