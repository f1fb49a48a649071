/*
 * Turns a click on a list row into a request that runs through a chain of handlers. It gathers the
 * registry's command handlers, then a handler wrapping the ImageBinder registered for the item's
 * runtime class (kind 0), then one wrapping that class's PageHolder decorator list (kind 2). It
 * fills a ChainRequest with the item, its view holder and the selection state to apply. It then
 * hands the first handler an ImageViewTinter built from the handler list, the request and 1.
 */
package app.dispatch4;


import app.download.list.ImageBinder;
import app.download.list.PageHolder;

import app.registry.ChainRequest;

import app.common.ImageViewTinter;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class BindingClickListener implements View.OnClickListener {
    public final Object item;
    public final RecyclerView.ViewHolder state;
    public final BindingRegistry registry;

    public BindingClickListener(BindingRegistry registry, Object item, RecyclerView.ViewHolder state) {
        this.registry = registry;
        this.item = item;
        this.state = state;
    }

    @Override
    public final void onClick(View view) {
        BindingRegistry registry = this.registry;
        Set selectedSet = (Set) registry.selectedItems.get(this.item.getClass());
        // The value is the state the click should apply, so each click toggles it: true when the
        // item's class has no set or the set lacks the item, false when it is already there.
        boolean selected = !(selectedSet != null && selectedSet.contains(this.item));
        ArrayList<ActionHandler> handlers = new ArrayList();
        if (registry.commands != null) {
            handlers.addAll(registry.commands);
        }
        if (registry.viewBinders != null) {
            // The binder is looked up by the item's runtime class, so subclasses need their own
            // registration.
            handlers.add(new ActionHandler((ImageBinder) registry.viewBinders.get(this.item.getClass()), 0));
        }
        if (registry.decorators != null) {
            List<PageHolder> decorators = (List) registry.decorators.get(this.item.getClass());
            if (decorators != null) {
                handlers.add(new ActionHandler(decorators, 2));
            }
        }
        final ChainRequest state = new ChainRequest(5);
        state.item = this.item;
        state.holder = this.state;
        state.selected = selected;
        // Nothing is dispatched when no handler was gathered.
        if (handlers.size() > 0) {
            ImageViewTinter tinter = new ImageViewTinter(handlers, state, 1);
            handlers.get(0).intercept(tinter);
        }
    }
}
