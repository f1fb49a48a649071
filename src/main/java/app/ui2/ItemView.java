package app.ui2;

import android.view.View;

import app.ui.DialogBase;
import app.ui.Model;

public class ItemView extends DialogBase {

    public float weight;

    public int position;

    public String title, summary, url, category;

    public ItemContainer owner;

    public ItemView self;

    public boolean active;

    public Model model;

    public app.util3.DialogClickListener adapter;

    public MediaInserter viewHolder;

    /**
     * Fields are assigned before initialize(), so they already hold their values while it runs.
     */
    public static ItemView create(
            final String title,
            final String summary,
            final String url,
            final String category) {

        final ItemView self = new ItemView();


        self.active = true;

        self.self = self;

        self.weight = -1.0F;

        self.title = title;

        self.summary = summary;

        self.url = url;

        self.category = category;


        self.initialize();

        // A layout is inflated only when initialize() left no view. Otherwise the existing view is
        // attached unchanged.
        if (self.getView() == null) {
            int layout = self.layoutProvider.layoutFor(self.useAlternateLayout());

            if (layout == 0) {
                // no layout configured, fall back to the built-in ones
                if (self.useAlternateLayout()) {
                    layout = 2131558544;
                } else {
                    layout = 2131558545;
                }
            }

            final View v = self.inflate(layout);

            self.viewHolder = new MediaInserter(self, v);

            // Tagging the view with this item lets code that holds only the view get back to it.
            if (v != null) v.setTag(self);

            DialogBase.attachView(v);
        } else {
            DialogBase.attachView(self.getView());
        }


        return self;
    }


    @Override
    public final String getDebugName() {
        return ItemView.class.getSimpleName() + "(" + Integer.toHexString(hashCode()) + ")";
    }
}
