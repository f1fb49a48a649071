/*
 * Builds the intent for the frame-layout host activity with the fragment parameters as the
 * fragment_params extra; the caller starts it.
 */
package app.util2

import android.content.Context
import android.content.Intent
import com.telrilix.securebrowser.model.FragmentParams
import com.telrilix.securebrowser.page.FrameLayoutActivity

/**
 * Intent that opens [FrameLayoutActivity] with the fragment [params] name.
 */
object FrameLayoutIntents {
    @JvmStatic
    fun createIntent(context: Context, params: FragmentParams): Intent =
        Intent(context, FrameLayoutActivity::class.java).putExtra("fragment_params", params)
}
