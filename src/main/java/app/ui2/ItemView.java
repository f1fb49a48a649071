package app.ui2;

import android.view.View;

import app.ui.Model;
import com.kongzue.dialogx.dialogs.MessageDialog;

/** A DialogX message dialog: title, message, OK text (url) and cancel text (category). */
public class ItemView extends MessageDialog {

    public float weight;

    public int position;

    public String title, summary, url, category;

    public ItemView self;

    public boolean active;

    /** The OK button's handler, read when the button is clicked. */
    public Model model;

    /** The cancel button's handler, read when the button is clicked. */
    public app.util3.DialogClickListener adapter;

    private ItemView(String title, String summary, String url, String category) {
        super(title, summary, url, category);
    }

    /**
     * Fields are assigned before show(), so they already hold their values while it runs; the
     * buttons read model and adapter when clicked, so callers set them after create.
     */
    public static ItemView create(
            final String title,
            final String summary,
            final String url,
            final String category) {

        final ItemView self = new ItemView(title, summary, url, category);


        self.active = true;

        self.self = self;

        self.weight = -1.0F;

        self.title = title;

        self.summary = summary;

        self.url = url;

        self.category = category;

        self.setOkButton((dialog, v) -> self.model != null && self.model.onClick(dialog, v));
        self.setCancelButton((dialog, v) -> self.adapter != null && self.adapter.onClick(dialog, v));
        self.show();

        return self;
    }


    public final String getDebugName() {
        return ItemView.class.getSimpleName() + "(" + Integer.toHexString(hashCode()) + ")";
    }
}
