/*
 * Holds a list's per-class state, keyed by each item's runtime class: a set of selected items, one
 * ImageBinder, and a list of PageHolder decorators. It also holds the command handlers, which
 * start with a selection handler bound to this registry. bindView attaches a BindingClickListener
 * to a row and draws its selection through the binder. selectAll and clearSelection change the
 * selection and refresh the adapter, while setSelected changes it without refreshing.
 */
package app.dispatch4;


import app.download.list.ImageBinder;
import app.download.list.PageHolder;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class BindingRegistry {
	public final HashMap selectedItems = new HashMap();
	public HashMap viewBinders;
	public HashMap decorators;
	public ArrayList commands;

	public BindingRegistry() {
		ActionHandler selectionHandler = new ActionHandler(this, 1);
		if (this.commands == null) {
			this.commands = new ArrayList();
		}
		// Placed at index 0 so it heads the handler chain that BindingClickListener starts from
		// handlers.get(0).
		this.commands.add(0, selectionHandler);
	}

	public final void addDecorator(Class clazz, PageHolder thumbnailDecorator) {
		if (this.decorators == null) {
			this.decorators = new HashMap(4);
		}
		List decoratorList;
		if ((decoratorList = (List) this.decorators.get(clazz)) == null) {
			decoratorList = new ArrayList();
			this.decorators.put(clazz, decoratorList);
		}
		decoratorList.add(thumbnailDecorator);
	}

	/**
	 * viewBinders is read without a null check, so registerViewBinder must have run before any row
	 * is bound. A selected item gets setPlaceholderImage, any other gets setErrorImage, and a
	 * class with no binder gets neither.
	 */
	public final void bindView(Object o, RecyclerView.ViewHolder holder, View view) {
		if (view != null) {
			view.setOnClickListener(new BindingClickListener(this, o, holder));
		}
		Set set;
		boolean selected = (set = (Set) this.selectedItems.get(o.getClass())) != null && set.contains(o);
		ImageBinder imageViewBinder;
		if ((imageViewBinder = (ImageBinder) this.viewBinders.get(o.getClass())) != null) {
			if (selected) {
				imageViewBinder.setPlaceholderImage(o, holder);
				return;
			}
			imageViewBinder.setErrorImage(o, holder);
		}
	}

	public final void selectAll(List items, RecyclerView.Adapter adapter) {
		for (Object next : items) {
			Set set;
			if ((set = (Set) this.selectedItems.get(next.getClass())) == null) {
				set = new HashSet();
				this.selectedItems.put(next.getClass(), set);
			}
			set.add(next);
		}
		// Every row is rebound so the new selection shows.
		adapter.notifyDataSetChanged();
	}

    /**
     * Returns a new set that merges every class's set, so changes to it do not reach the registry.
     */
    public final HashSet getSelectedItems() {
        HashSet items = new HashSet();
        for (Set set : (Collection<Set>) selectedItems.values()) {
            items.addAll(set);
        }
        return items;
    }

	public final boolean isAllSelected(List items) {
		// An empty list gives true, since containsAll of nothing holds.
		return this.getSelectedItems().containsAll(items);
	}

	public final void registerViewBinder(Class clazz, ImageBinder imageViewBinder) {
		if (this.viewBinders == null) {
			this.viewBinders = new HashMap();
		}
		this.viewBinders.put(clazz, imageViewBinder);
	}

	public final void clearSelection(RecyclerView.Adapter listAdapter) {
		// Nothing selected means no map entry, so the adapter refresh is skipped.
		if (this.selectedItems.isEmpty()) {
			return;
		}
		this.selectedItems.clear();
		listAdapter.notifyDataSetChanged();
	}

	public final void setSelected(Object o, boolean selected) {
		if (selected) {
			Set set;
			if ((set = (Set) this.selectedItems.get(o.getClass())) == null) {
				set = new HashSet();
				this.selectedItems.put(o.getClass(), set);
			}
			set.add(o);
			return;
		}
		Set set2;
		if ((set2 = (Set) this.selectedItems.get(o.getClass())) != null) {
			set2.remove(o);
			// Dropping emptied sets keeps selectedItems empty exactly when nothing is selected,
			// which clearSelection relies on.
			if (set2.size() == 0) {
				this.selectedItems.remove(o.getClass());
			}
		}
	}
}
