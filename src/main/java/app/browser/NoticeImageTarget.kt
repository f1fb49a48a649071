/*
 * A Glide target that shows a loaded notice bitmap, together with its notice, in an
 * ImageNoticeDialog on the given activity.
 */
package app.browser

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.telrilix.securebrowser.frostweb.BrowserActivity
import com.telrilix.securebrowser.model.ipa.NoticeBean
import notice.ImageNoticeDialog

internal class NoticeImageTarget(
    private val notice: NoticeBean,
    private val targetActivity: BrowserActivity
) : CustomTarget<Bitmap>() {

    /**
     * The target keeps no reference to the bitmap once it is given to the dialog, so there is
     * nothing to release here.
     */
    override fun onLoadCleared(placeholder: Drawable?) {}

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        val dialog = ImageNoticeDialog()
        dialog.resource = resource
        dialog.notice = notice
        // The tag names the dialog in the activity's fragment manager.
        dialog.show(targetActivity.supportFragmentManager, "imgNoticeDialo")
    }
}
