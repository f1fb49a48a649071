/*
 * Shows a transparent modal dialog with an optional title and an image whose RotateDrawable
 * background spins without end. onCreate builds the view and starts the spin, and show may be
 * called from any thread because it moves the display onto the main thread.
 */
package app.dialog

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Dialog
import android.content.Context
import android.graphics.drawable.RotateDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import com.telrilix.securebrowser.R

class LoadingDialog(
    context: Context,
    private val title: String = context.getString(R.string.bubble_loading_title)
) : Dialog(context, R.style.TransparentDialog) {

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_loading)

        // The title view is optional in the layout, so the text is set only when it is found.
        findViewById<View?>(R.id.title)?.let {
            (it as TextView).text = title
        }

        val loadingImageView = findViewById<ImageView>(R.id.ivLoading)
        val rotateDrawable = loadingImageView.background as RotateDrawable
        // RotateDrawable maps levels 0 to 10000 onto its start-to-end angle range, so each
        // two-second sweep covers that range at a steady speed.
        val animator = ObjectAnimator.ofInt(rotateDrawable, "level", 0, 10000)
        animator.setDuration(2000) // 2 seconds
        animator.setRepeatCount(ValueAnimator.INFINITE)
        animator.setInterpolator(LinearInterpolator())
        animator.start()
    }


    override fun show() {
        // The dialog has to be shown on the main thread
        val block = { super.show() }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            block()
        } else {
            Handler(Looper.getMainLooper()).post { block() }
        }
    }
}
