/*
 * Reads two typed extras; a missing extra, or one of another type, gives null.
 */
package compat

import android.content.Intent
import androidx.core.content.IntentCompat
import com.telrilix.securebrowser.model.FragmentParams
import com.telrilix.securebrowser.model.ipa.BrowserNavData

/**
 * Typed reads of the extras the app's pages are started with.
 */
object IntentExtras {
    /**
     * IntentCompat picks the typed or untyped getter according to the platform version.
     */
    @JvmStatic
    fun getFragmentParams(intent: Intent): FragmentParams? =
        IntentCompat.getParcelableExtra(intent, "fragment_params", FragmentParams::class.java)

    @JvmStatic
    fun getModeExtra(intent: Intent): BrowserNavData.Mode? =
        intent.getSerializableExtra("params_mode", BrowserNavData.Mode::class.java)
}
