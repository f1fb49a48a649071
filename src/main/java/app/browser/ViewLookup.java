/*
 * Lazy view finder: each instance looks up one view under root when invoked, and type picks which
 * of six ids to search for. Types 0 to 4 select the title, tips text, slider, theme name and theme
 * switch, and any other type selects the system-browser button. The search repeats on every
 * invoke, and findViewById returns null if root has no view with that id.
 */
package app.browser;

import android.view.View;
import android.widget.TextView;

import com.litao.slider.NiftySlider;
import com.telrilix.securebrowser.R;
import com.telrilix.securebrowser.base.widget.RoundTextView;

import kotlin.jvm.functions.Function0;

public final class ViewLookup implements Function0 {
    public final View root;
    public final int type;

    public ViewLookup(View root, int type) {
        this.root = root;
        this.type = type;
    }

    @Override
    public final Object invoke() {
        switch (type) {
            case 0: return (TextView) root.findViewById(R.id.popup_title);
            case 1: return (TextView) root.findViewById(R.id.open_in_page_tips);
            case 2: return (NiftySlider) root.findViewById(R.id.popup_sliders);
            case 3: return (TextView) root.findViewById(R.id.theme_name);
            case 4: return (TextView) root.findViewById(R.id.switch_theme);
            default: return (RoundTextView) root.findViewById(R.id.open_in_system_browser);
        }
    }
}
