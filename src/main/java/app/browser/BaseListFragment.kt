/*
 * Looks the slider up once, then sets its value and label before attaching the listener, so the
 * starting value does not pass through SliderListener.
 */
package app.browser

import android.view.View
import android.webkit.WebSettings
import app.dialog.BaseDialogContent
import app.dialog.DialogBase
import com.litao.slider.NiftySlider

/**
 * Text size dialog of the page menu: the popup slider starts at the page's text zoom, and every
 * change is shown, stored and applied to the page by SliderListener.
 */
class BaseListFragment(private val activity: BrowserHomeBase, private val settings: WebSettings) :
    BaseDialogContent(2131558560) {
    override fun bindView(dialog: DialogBase, view: View) {
        // The lookup runs on the first read of slider.value, and the same Lazy goes to
        // SliderListener, so both work on this one slider.
        val slider = lazy { ViewLookup(view, 2).invoke() as NiftySlider }
        // With a textZoom of 100 the thumb starts at 100.0 and reads "100%".
        slider.value.setValue(settings.textZoom.toFloat())
        slider.value.setThumbText("${settings.textZoom}%")
        slider.value.setOnIntValueChangeListener(SliderListener(settings, slider))
    }
}
