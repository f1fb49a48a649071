/*
 * Turns an inflated root view into its data binding object. getDataBinder maps the layout resource
 * id through LAYOUT_IDS to a case number, then checks the root view's tag against the tag string
 * expected for that layout. For most cases it then gathers child views into an array, builds the
 * binding, stores it on the root under a keyed tag and requests a rebind. collectDependencies
 * supplies one further mapper from the androidx base adapters package.
 */
package com.telrilix.securebrowser;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dinuscxj.progressbar.CircleProgressBar;
import com.google.android.material.card.MaterialCardView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.telrilix.securebrowser.page.search.ui.awesomebar.BrowserAwesomeBar;
import com.telrilix.securebrowser.page.search.ui.inlineautocomplete.InlineAutocompleteEditText;
import com.telrilix.securebrowser.widget.CustomToolbar;
import com.telrilix.securebrowser.widget.RippleBackground;

import java.util.ArrayList;
import java.util.List;

import binding.BaseDataBinding;
import binding.BinderMapper;

import app.databinding.BrowserToolbarBinding;
import app.databinding.FragmentSearchBinding;
import app.databinding.ListItemBinding;
import app.databinding.SearchToolbarBinding;
import app.databinding.SectionItemBinding;

public class DataBinderMapperImpl extends BinderMapper {

    /**
     * Keys are layout resource ids and values are the case numbers 1 to 5 that getDataBinder
     * switches on; capacity 5 matches the entries put below. A SparseIntArray lookup of an absent
     * key gives 0.
     */
    public static final SparseIntArray LAYOUT_IDS = new SparseIntArray(5);


    static {
        // Each value must match a case label in getDataBinder, so adding a layout means adding
        // both an entry here and a case there.
        LAYOUT_IDS.put(R.layout.browser_bookmark_fragment, 1);

        LAYOUT_IDS.put(R.layout.browser_download_manager_fragment, 2);

        LAYOUT_IDS.put(R.layout.browser_history_fragment, 3);

        LAYOUT_IDS.put(R.layout.fragment_search, 4);

        LAYOUT_IDS.put(R.layout.proxys_dialog_activity, 5);
    }

    @Override
    public final List<BinderMapper> collectDependencies() {
        // A new list on every call, sized for its single entry.
        ArrayList<BinderMapper> result = new ArrayList<BinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    @Override
    public final BaseDataBinding getDataBinder(View view, int layoutId) {
        // Example: the resource id of fragment_search yields 4, while an id not put in the static
        // block yields 0, skips the whole switch and returns null.
        int localizedLayoutId = LAYOUT_IDS.get(layoutId);
        if(localizedLayoutId > 0) {
            // Only layouts known to this mapper are checked for a tag, and for them a missing tag
            // throws rather than returning null.
            final Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case  1: {
                    // The tag is compared by string equality, so any other tag, including one for
                    // a different layout, throws the IllegalArgumentException below. This case
                    // passes only the view to the constructor and does no child mapping, flag
                    // setting or rebind here.
                    if ("layout/browser_bookmark_fragment_0".equals(tag)) {
                        return new BrowserToolbarBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for browser_bookmark_fragment is invalid. Received: " + tag);
                }
                case  2: {
                    if ("layout/browser_download_manager_fragment_0".equals(tag)) {
                        SparseIntArray viewsWithIds = ListItemBinding.idIndex;
                        // The array length must exceed every index read below, here 2; a shorter
                        // array would throw ArrayIndexOutOfBoundsException on the casts.
                        Object[] bindings = new Object[3];
                        // mapBindings gets the root, the empty array and the layout's id-to-index
                        // table; the casts that follow assume slot i holds a view of the listed
                        // type, so moving a view in the layout means changing these casts, or a
                        // ClassCastException follows.
                        BaseDataBinding.mapBindings(view, bindings, viewsWithIds, true);
                        RecyclerView recyclerView2 = (RecyclerView) bindings[2];
                        TextView textView1 = (TextView) bindings[1];
                        ListItemBinding binding = new ListItemBinding(view, recyclerView2);
                        // dirtyFlags starts with all bits set while the binding is being wired.
                        binding.dirtyFlags = -1L;
                        ((LinearLayout) bindings[0]).setTag("layout/browser_download_manager_fragment_0");
                        // 2131362019: id of the data binding root tag
                        view.setTag(2131362019, binding);
                        // The flag is lowered to 1 while holding the binding's own monitor, so the
                        // write is ordered with any other code that synchronizes on the same
                        // binding.
                        synchronized (binding) {
                            binding.dirtyFlags = 1L;
                        }
                        // Called only after the binding is built, stored on the root and flagged.
                        binding.requestRebind();
                        return binding;
                    }
                    throw new IllegalArgumentException("The tag for browser_download_manager_fragment is invalid. Received: " + tag);
                }
                case  3: {
                    if ("layout/browser_history_fragment_0".equals(tag)) {
                        SparseIntArray viewsWithIds = SearchToolbarBinding.viewIdToIndex;
                        // Twelve slots: indices 1 to 11 read below plus slot 0, which is cast to
                        // ConstraintLayout.
                        Object[] bindings = new Object[12];
                        BaseDataBinding.mapBindings(view, bindings, viewsWithIds, true);
                        ImageView imageView4 = (ImageView) bindings[4];
                        EditText editText3 = (EditText) bindings[3];
                        ImageView imageView10 = (ImageView) bindings[10];
                        LinearLayout linearLayout7 = (LinearLayout) bindings[7];
                        LinearLayout linearLayout9 = (LinearLayout) bindings[9];
                        RecyclerView recyclerView6 = (RecyclerView) bindings[6];
                        RelativeLayout relativeLayout2 = (RelativeLayout) bindings[2];
                        CustomToolbar toolbar = (CustomToolbar) bindings[1];
                        TextView textView5 = (TextView) bindings[5];
                        TextView textView8 = (TextView) bindings[8];
                        TextView textView11 = (TextView) bindings[11];
                        SearchToolbarBinding binding = new SearchToolbarBinding(view, imageView4, editText3, imageView10,
                                linearLayout7, linearLayout9, recyclerView6, toolbar, textView5, textView8, textView11);
                        binding.dirtyFlags = -1L;
                        ((ConstraintLayout) bindings[0]).setTag(null);
                        view.setTag(2131362019, binding);
                        synchronized (binding) {
                            binding.dirtyFlags = 1L;
                        }
                        binding.requestRebind();
                        return binding;
                    }
                    throw new IllegalArgumentException("The tag for browser_history_fragment is invalid. Received: " + tag);
                }
                case  4: {
                    if ("layout/fragment_search_0".equals(tag)) {
                        SparseIntArray viewsWithIds = FragmentSearchBinding.viewsWithIds;
                        // Sixteen slots cover indices 0 to 15, the highest being the awesome bar.
                        Object[] bindings = new Object[16];
                        BaseDataBinding.mapBindings(view, bindings, viewsWithIds, true);
                        BrowserAwesomeBar awesomeBar = (BrowserAwesomeBar) bindings[15];
                        TextView textView7 = (TextView) bindings[7];
                        ConstraintLayout constraintLayout10 = (ConstraintLayout) bindings[10];
                        ImageView imageView6 = (ImageView) bindings[6];
                        LinearLayout linearLayout0 = (LinearLayout) bindings[0];
                        TextView textView8 = (TextView) bindings[8];
                        ImageView imageView5 = (ImageView) bindings[5];
                        RoundedImageView roundedImageView3 = (RoundedImageView) bindings[3];
                        LinearLayout linearLayout12 = (LinearLayout) bindings[12];
                        LinearLayout linearLayout11 = (LinearLayout) bindings[11];
                        LinearLayout linearLayout1 = (LinearLayout) bindings[1];
                        TextView textView9 = (TextView) bindings[9];
                        ImageView imageView2 = (ImageView) bindings[2];
                        InlineAutocompleteEditText autocompleteEditText = (InlineAutocompleteEditText) bindings[4];
                        TextView textView13 = (TextView) bindings[13];
                        TextView textView14 = (TextView) bindings[14];
                        FragmentSearchBinding binding = new FragmentSearchBinding(view, awesomeBar, textView7,
                                constraintLayout10, imageView6, linearLayout0, textView8, roundedImageView3, linearLayout12,
                                linearLayout11, textView9, imageView2, autocompleteEditText, textView13, textView14);
                        binding.dirtyFlags = -1L;
                        // Here the tag is cleared through the binding's rootLayout field rather
                        // than through bindings[0].
                        binding.rootLayout.setTag(null);
                        view.setTag(2131362019, binding);
                        synchronized (binding) {
                            binding.dirtyFlags = 1L;
                        }
                        binding.requestRebind();
                        return binding;
                    }
                    throw new IllegalArgumentException("The tag for fragment_search is invalid. Received: " + tag);
                }
                case  5: {
                    if ("layout/proxys_dialog_activity_0".equals(tag)) {
                        SparseIntArray viewsWithIds = SectionItemBinding.viewIdToIndex;
                        // Ten slots for indices 0 to 9; this binding's constructor takes only the
                        // root view.
                        Object[] bindings = new Object[10];
                        BaseDataBinding.mapBindings(view, bindings, viewsWithIds, true);
                        TextView textView4 = (TextView) bindings[4];
                        CircleProgressBar progressBar = (CircleProgressBar) bindings[5];
                        LinearLayout linearLayout2 = (LinearLayout) bindings[2];
                        RippleBackground rippleBackground = (RippleBackground) bindings[1];
                        ImageView imageView7 = (ImageView) bindings[7];
                        TextView textView8 = (TextView) bindings[8];
                        TextView textView9 = (TextView) bindings[9];
                        MaterialCardView cardView6 = (MaterialCardView) bindings[6];
                        View view3 = (View) bindings[3];
                        SectionItemBinding binding = new SectionItemBinding(view);
                        binding.dirtyFlags = -1L;
                        ((ConstraintLayout) bindings[0]).setTag(null);
                        view.setTag(2131362019, binding);
                        synchronized (binding) {
                            binding.dirtyFlags = 1L;
                        }
                        binding.requestRebind();
                        return binding;
                    }
                    throw new IllegalArgumentException("The tag for proxys_dialog_activity is invalid. Received: " + tag);
                }
            }
        }
        // Reached only for layout ids absent from LAYOUT_IDS, because every known id either
        // returns a binding or throws.
        return null;
    }

}
