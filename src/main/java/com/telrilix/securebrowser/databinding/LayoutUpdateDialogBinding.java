/*
 * The view binding for the update dialog layout. inflate builds the layout unattached and adds it
 * to the parent when asked, then bind looks up each required child by id and hands them to the
 * constructor. The root must be a LinearLayout and every view found must have its field's type, or
 * the casts in bind throw ClassCastException. All fields are final, set once from those lookups.
 */
package com.telrilix.securebrowser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBindings;
import app.viewbinding.LayoutBinding;
import com.telrilix.securebrowser.R;
import com.telrilix.securebrowser.widget.ProgressButton;

public final class LayoutUpdateDialogBinding implements LayoutBinding {
    private final LinearLayout rootView;
    public final TextView tvTitle;
    public final TextView tvRemark;
    public final ImageView dBIvLogo;
    public final LinearLayout rootDiversion;
    public final ImageView ivNewLogo;
    public final View topLine;
    public final TextView tvUpdateLater;
    public final ProgressButton tvUpdateNow;

    public LayoutUpdateDialogBinding(LinearLayout root, TextView tvTitle, TextView tvRemark, ImageView dBIvLogo, LinearLayout rootDiversion, ImageView ivNewLogo, View topLine, TextView tvUpdateLater, ProgressButton tvUpdateNow) {
        this.rootView = root;
        this.tvTitle = tvTitle;
        this.tvRemark = tvRemark;
        this.dBIvLogo = dBIvLogo;
        this.rootDiversion = rootDiversion;
        this.ivNewLogo = ivNewLogo;
        this.topLine = topLine;
        this.tvUpdateLater = tvUpdateLater;
        this.tvUpdateNow = tvUpdateNow;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static LayoutUpdateDialogBinding inflate(LayoutInflater inflater) {
        // Without a parent there is nothing to attach to, so this inflates a standalone view.
        return inflate(inflater, null, false);
    }

    public static LayoutUpdateDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false and adding the view afterwards means the returned view is
        // always the layout's root, never the parent.
        View view = inflater.inflate(R.layout.layout_update_dialog, parent, false);
        if (attachToParent) {
            // parent has to be non-null when attachToParent is true, or this throws
            // NullPointerException.
            parent.addView(view);
        }
        return bind(view);
    }

    /** Throws NullPointerException naming the first required view that the layout lacks. */
    public static LayoutUpdateDialogBinding bind(View view) {
        // Order matters: each id's index is the constructor argument position its view fills, so
        // index 7 becomes tvUpdateNow.
        int[] ids = {R.id.tv_update_title, R.id.tv_update_remark, R.id.iv_update_logo, R.id.ll_diversion, R.id.iv_new_logo, R.id.view_top_line, R.id.tv_update_later, R.id.tv_update_now};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            // Searches only below view, so the root LinearLayout is never one of these eight.
            views[i] = ViewBindings.findChildViewById(view, ids[i]);
            if (views[i] == null) {
                // getResourceName gives the full package:type/name form of the id that was not
                // found.
                throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(ids[i]));
            }
        }
        return new LayoutUpdateDialogBinding((LinearLayout) view, (TextView) views[0], (TextView) views[1], (ImageView) views[2], (LinearLayout) views[3], (ImageView) views[4], (View) views[5], (TextView) views[6], (ProgressButton) views[7]);
    }
}
