/*
 * Binding for a layout whose root is itself a RecyclerView. inflate inflates it without attaching
 * and passes that one view for both recyclerView and listView. getRoot returns recyclerView.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Objects;

import app.viewbinding.LayoutBinding;

public final class RecyclerBinding implements LayoutBinding {

    public final RecyclerView recyclerView;

    /**
     * Parameters are stored crosswise, listView into recyclerView and recyclerView into listView;
     * with inflate both are the same view, so the result is the same.
     */
    public RecyclerBinding(final RecyclerView listView, final RecyclerView recyclerView) {
        this.recyclerView = listView;
        this.listView = recyclerView;
    }

    public final RecyclerView listView;

    public static RecyclerBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(2131558500, parent, false);
        // A null view throws NullPointerException with the message rootView before the cast.
        Objects.requireNonNull(view, "rootView");
        // Throws ClassCastException if the layout's root is not a RecyclerView.
        RecyclerView root = (RecyclerView) view;
        return new RecyclerBinding(root, root);
    }

    @Override
    public final View getRoot() {
        return this.recyclerView;
    }
}
