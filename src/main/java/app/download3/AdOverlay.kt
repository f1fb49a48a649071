/*
 * Builds the splash ad in code on top of the activity's content view, then loads the image into it
 * with Glide. Load results go through a LoadImageOptions whose onSuccess and onFailure hooks
 * ActionCallback mode 0 fills before the request starts. Taps go through ActionClickListener: mode
 * 0 for the image, mode 1 for the skip text. The countdown runs separately in runOverlayCountdown,
 * and its job is kept in countdownJob so it can be cancelled.
 */
package app.download3

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import drawable.options.LoadImageOptions
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

/**
 * Splash ad laid over [activity]: the image at [url], a skip text with a countdown and an "AD"
 * label. [dismissCallback] hears onOpen when the image fails, onDone once it shows, onReady on a
 * tap of the image and onError on skip or when the countdown ends.
 */
class AdOverlay(activity: Activity, url: String, @JvmField var dismissCallback: Callback?) {
    interface Callback {
        fun onOpen()
        fun onDone()
        fun onReady()
        fun onError()
    }

    /**
     * titleView holds the skip text that the countdown writes to; subtitleView holds the AD label.
     */
    class Views(@JvmField val titleView: TextView?, @JvmField val subtitleView: TextView?)

    @JvmField
    var binding: Views? = null

    /**
     * Set by whoever launches runOverlayCountdown; cancelCountdown does nothing while it is null.
     */
    @JvmField
    var countdownJob: Job? = null

    fun cancelCountdown() {
        countdownJob?.cancel()
    }

    init {
        val root = FrameLayout(activity).apply { setBackgroundColor(Color.WHITE) }
        val image = ImageView(activity).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
        root.addView(image, FrameLayout.LayoutParams(-1, -1))
        // The skip text and the label both start GONE; nothing in this class makes them visible.
        val skip = TextView(activity).apply { setPadding(32, 16, 32, 16); visibility = View.GONE }
        // Margins and padding here are raw pixels, so their on-screen size varies with screen
        // density.
        root.addView(skip, FrameLayout.LayoutParams(-2, -2, Gravity.TOP or Gravity.END).apply { setMargins(0, 96, 32, 0) })
        val label = TextView(activity).apply { text = "AD"; setPadding(16, 8, 16, 8); visibility = View.GONE }
        root.addView(label, FrameLayout.LayoutParams(-2, -2, Gravity.BOTTOM or Gravity.START).apply { setMargins(32, 0, 0, 96) })
        binding = Views(skip, label)
        image.setOnClickListener(ActionClickListener(this, 0))
        skip.setOnClickListener(ActionClickListener(this, 1))
        (activity.findViewById<View>(android.R.id.content) as ViewGroup).addView(root, -1, -1)

        val options = LoadImageOptions()
        // Must run before the Glide request so the success and failure hooks exist when Glide
        // calls back.
        ActionCallback(this, 0).invoke(options)
        Glide.with(activity).load(url).listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                // onFailure gets the URL that failed to load.
                options.onFailure?.invoke(url)
                // Returning false lets Glide carry on with its default handling, so the target
                // still receives the result.
                return false
            }

            override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                options.onSuccess?.invoke(resource)
                return false
            }
        }).into(image)
    }

    companion object {
        const val COUNTDOWN_SECONDS = 3
    }
}

/** Counts the skip text down from [AdOverlay.COUNTDOWN_SECONDS], then ends the ad. */
suspend fun runOverlayCountdown(overlay: AdOverlay) {
    // With COUNTDOWN_SECONDS at 3 the text reads 3 s, 2 s, then 1 s, one second apart, so the ad
    // ends about three seconds after the countdown starts.
    for (seconds in AdOverlay.COUNTDOWN_SECONDS downTo 1) {
        overlay.binding?.titleView?.text = "$seconds s"
        delay(1000)
    }
    // Reached only if the loop was not cancelled; cancelling during delay throws and skips this
    // call.
    overlay.dismissCallback?.onError()
}
