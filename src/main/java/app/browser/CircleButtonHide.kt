/*
 * One Handler on the main looper serves every button. Each view's hide Runnable is created on
 * first access and from then on read back from the view's tag.
 */
package app.browser

import android.os.Handler
import android.os.Looper
import android.view.View
import app.share.KeyboardUtils
import com.telrilix.securebrowser.R

// The circle button (OmniboxBinding.circleButton) hides itself a while after it is shown: the hide
// task runs on the main thread, and each button keeps its one task in a tag, so a later call can
// cancel the pending one.
private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

internal val View.hideHandler: Handler
    get() = mainHandler

/**
 * Returning the same instance every time is what lets Handler.removeCallbacks find and cancel a
 * hide that is already posted.
 */
internal val View.hideRunnable: Runnable
    get() = getTag(R.id.circle_button) as Runnable?
        ?: Runnable { KeyboardUtils.hide(this) }.also { setTag(R.id.circle_button, it) }
