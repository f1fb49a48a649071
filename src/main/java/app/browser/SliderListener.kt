package app.browser

import android.webkit.WebSettings
import app.apk.BrowserPreferences
import com.litao.slider.NiftySlider

// Shows the chosen percentage on the slider, stores it and applies it as the page text zoom
internal class SliderListener(
    private val webSettings: WebSettings,
    private val fontSizeSlider: Lazy<NiftySlider>
) : (NiftySlider, Int, Boolean) -> Unit {

    /**
     * Runs on every value change, even when fromUser is false, so setting the slider in code also
     * overwrites the stored zoom. For example, 120 shows "120%".
     */
    override fun invoke(slider: NiftySlider, value: Int, fromUser: Boolean) {
        fontSizeSlider.value.setThumbText("$value%")
        BrowserPreferences.textZoom = value
        webSettings.textZoom = value
    }
}
