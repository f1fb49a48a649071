package app.databinding;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import databind.BindingBase;

/**
 * Binding base that keeps the RecyclerView passed alongside the root view.
 */
public abstract class ListItemBindingBase extends BindingBase {
    public static final int INVALID_ID = 0;

    public final RecyclerView recyclerView;

    public ListItemBindingBase(View view, RecyclerView recyclerView) {
        super(view);
        this.recyclerView = recyclerView;
    }
}
